/*
 * Pushes a non-null config into the registry's state subject; errors are dropped, so a failed load
 * leaves the earlier state.
 */
package app.catalog3

import com.google.gson.JsonElement

internal class ConfigEmitter(
    private val registry: ProviderRegistry
) : (JsonElement?, Throwable?) -> Unit {
    override fun invoke(config: JsonElement?, error: Throwable?) {
        if (config != null) {
            registry.stateSubject.onNext(config)
        }
    }
}
