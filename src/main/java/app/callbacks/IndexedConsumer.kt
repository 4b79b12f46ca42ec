package app.callbacks

import io.reactivex.functions.Consumer

/**
 * A Consumer that hands every value to [target]. [index] tells the call sites apart (the app
 * creates one per use, numbered); it does not change what is done.
 */
class IndexedConsumer<T>(@JvmField val index: Int, private val target: Consumer<in T>) : Consumer<T> {
    override fun accept(value: T) {
        target.accept(value)
    }
}
