package books

object LogErrorAction : Function1<Throwable, hv.s_2<Unit>>{
    override fun invoke(e: Throwable): hv.s_2<Unit> {
        // Logs the error and then continues with Unit instead of failing.
        w10.a_2.a.d(e)
        return hv.s_2.i(Unit)
    }

}
