package app.catalog

object ListFlattener : Function1<Any?, Any?> {
    /**
     * The input must be a List; anything else throws ClassCastException.
     */
    override fun invoke(p0: Any?): Any? = hv.m_2.i(p0 as List<*>)
}
