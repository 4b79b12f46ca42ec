package app.functions

/** Takes two values (a result and its source, say). */
interface BiConsumer<T, U> {
    fun accept(t: T, u: U)
}
