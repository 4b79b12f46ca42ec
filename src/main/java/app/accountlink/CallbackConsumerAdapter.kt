package app.accountlink

class CallbackConsumerAdapter(callback: Function1<Any?, Any?>) : kv.e_2<Any> {
    val callback: Function1<Any?,Any?> = callback

    /**
     * Forwards each value to callback and discards what it returns.
     */
    public override fun accept(result: Any) {
        callback.invoke(result)
    }
}
