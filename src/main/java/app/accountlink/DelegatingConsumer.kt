package app.accountlink

import io.reactivex.functions.Consumer

/**
 * Hands each value to a Kotlin function, for RxJava. The kind tells the call sites apart
 * (1: ProviderRegistry's login listener, 4: the hub's items merge); each applies the function.
 */
class DelegatingConsumer<T>(@JvmField val kind: Int, @JvmField val delegate: (T) -> Any?) : Consumer<T> {
    override fun accept(value: T) {
        delegate(value)
    }
}
