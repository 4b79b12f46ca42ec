package app.publications

internal object LogErrorAction : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // This only logs. A null error is passed on unchanged.
        w10.a_2.a.d(e)
    }
}
