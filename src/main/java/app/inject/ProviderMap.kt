package app.inject

import java.util.Collections

/**
 * Provides the map of view model classes to their factories, read-only. The map is kept as given,
 * not copied.
 */
class ProviderMap(map: Map<Class<*>, Any>) : dagger.internal.Factory<Map<Class<*>, Any>> {

    private val map: Map<Class<*>, Any> = Collections.unmodifiableMap(map)

    override fun get(): Map<Class<*>, Any> = map
}
