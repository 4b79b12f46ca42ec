package inject

import dagger.internal.DoubleCheck
import dagger.internal.Factory
import javax.inject.Provider

/**
 * How the hand-written graphs keep their sources: a scoped source asks its factory once and gives
 * that one value after; a lazy source is what the service locator's fields hold.
 */
object Providers {

    /** A source that asks [factory] on the first get() only, then gives the same value (thread-safe). */
    @JvmStatic
    fun <T> create(factory: Provider<T>): Factory<T> {
        val once: Provider<T> = DoubleCheck.provider(factory)
        return Factory { once.get() }
    }

    /** The same as [create], under the name the content graph's module uses. */
    @JvmStatic
    fun <T> provide(factory: Provider<T>): Factory<T> = create(factory)

    /** A lazy handle on [source]: asked on the first get(), the same value after. */
    @JvmStatic
    fun <T> asFactory(source: Provider<T>): dagger.Lazy<T> = DoubleCheck.lazy(source)
}
