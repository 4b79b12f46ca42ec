package app.catalog

object StringFirstSelector : Function1<Any?, Any?> {
    /**
     * Input must be a Pair; returns its String key, dropping the flag.
     */
    override fun invoke(p0: Any?): Any? = (p0 as Pair<String, Boolean>).first
}
