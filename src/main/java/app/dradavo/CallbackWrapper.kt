package app.dradavo

/**
 * Each method casts wrapped to the type it needs, and a mismatched type throws ClassCastException.
 */
class CallbackWrapper(@JvmField val wrapped: Any?) : hv.v_2<Any?>, kv.b_2<Any?, Any?> {
    override fun a(n: uv.b_2.a_2<Any?>) {
        n.b((wrapped as MyLibraryItemDownloader).fetchActivation())
    }

    override fun accept(o: Any?, o1: Any?) {
        @Suppress("UNCHECKED_CAST")
        (wrapped as Function2<Any?, Any?, Unit>)(o, o1)
    }
}
