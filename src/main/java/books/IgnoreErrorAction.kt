package books

/**
 * Replaces any error with hv.s_2.i(Unit), dropping the failure without logging it.
 */
object IgnoreErrorAction : Function1<Throwable, hv.s_2<Unit>>{

    override fun invoke(p1: Throwable): hv.s_2<Unit> {
        return hv.s_2.i(Unit)
    }
}
