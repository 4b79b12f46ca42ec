package app.imageloader

/**
 * Adapts a Kotlin function to the apply and accept callback interfaces.
 */
internal class FunctionConsumerAdapter<T, R>(private val function: (T) -> R) : io.reactivex.functions.Function<T, R>, io.reactivex.functions.Consumer<T> {
    /**
     * accept drops the function's result, while apply returns it.
     */
    override fun accept(value: T) {
        function.invoke(value)
    }

    override fun apply(value: T & Any): R {
        return function.invoke(value)
    }
}
