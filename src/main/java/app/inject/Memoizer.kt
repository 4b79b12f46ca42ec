package app.inject

import dagger.internal.DoubleCheck
import javax.inject.Provider

object Memoizer {
    /** A provider that asks [provider] once, on the first get(), and gives that value after. */
    @JvmStatic
    fun <T> memoize(provider: Provider<T>): Provider<T> = DoubleCheck.provider(provider)
}
