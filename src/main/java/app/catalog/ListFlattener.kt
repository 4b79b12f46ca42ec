package app.catalog

object ListFlattener : Function1<Any?, Any?> {
    /**
     * The input must be a List; anything else throws ClassCastException.
     */
    override fun invoke(p0: Any?): Any? = io.reactivex.Observable.fromIterable(p0 as List<*>)
}
