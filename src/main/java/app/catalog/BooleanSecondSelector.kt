package app.catalog

object BooleanSecondSelector : Function1<Any?, Any?> {
    /**
     * Input must be a Pair; returns its Boolean, dropping the key.
     */
    override fun invoke(p0: Any?): Any? = (p0 as Pair<String, Boolean>).second
}
