/*
 * Reads the app-private file named by the registry's logTag and parses it as JSON for the
 * registry's startup load.
 */
package app.catalog3

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.InputStreamReader
import java.util.concurrent.Callable

// Persistent storage — Callable<JsonElement>
internal class ConfigFileReader(
    private val registry: ProviderRegistry
) : Callable<JsonElement> {
    /**
     * A missing or malformed file throws here, and the single reports that as an error.
     */
    override fun call(): JsonElement? =
        InputStreamReader(registry.context.openFileInput(registry.logTag)).use { JsonParser.parseReader(it) }
}
