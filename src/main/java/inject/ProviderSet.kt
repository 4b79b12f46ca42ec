package inject

import dagger.internal.Factory
import javax.inject.Provider

/**
 * A set made of single values and of whole collections, each asked from its provider on every
 * get() (as dagger's SetFactory): the analytics trackers the composite tracker sends to.
 */
class ProviderSet<T>(
    private val individualProviders: List<Provider<out T>>,
    private val collectionProviders: List<Provider<out Collection<T>>>
) : Factory<Set<T>> {

    override fun get(): Set<T> {
        val values = LinkedHashSet<T>()
        for (provider in individualProviders) {
            values.add(provider.get())
        }
        for (provider in collectionProviders) {
            values.addAll(provider.get())
        }
        return values
    }
}
