package app.publications

import app.radio.RadioItemMapper
import app.ui2.OptionalRef

internal class ErrorToEmptyTransformer : kv.i_2<Throwable, Any>, hv.x_2<Any, Any> {
    override fun a(radioItemSingle: hv.s_2<Any>): hv.w_2<Any> {
        // Each emitted item is passed through RadioItemMapper.
        val mapper = kv.i_2<Any, Any> { RadioItemMapper.invoke(it) }
        return uv.k_2(radioItemSingle, mapper)
    }

    /**
     * Any error becomes OptionalRef.EMPTY, so downstream receives an empty value instead of a
     * failure.
     */
    override fun apply(throwable: Throwable): Any {
        return OptionalRef.EMPTY
    }
}
