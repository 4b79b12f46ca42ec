/*
 * Writes a JSON config as UTF-8 text to the app-private file named by the registry's logTag, which
 * ConfigFileReader later parses.
 */
package app.catalog3

import android.content.Context.MODE_PRIVATE
import com.google.gson.JsonElement
import java.util.concurrent.Callable

// Persistent storage — Callable<Unit>
internal class ConfigFileWriter(
    private val registry: ProviderRegistry,
    private val config: JsonElement
) : Callable<Unit> {
    override fun call() {
        // MODE_PRIVATE replaces any previous contents instead of appending.
        registry.context.openFileOutput(registry.logTag, MODE_PRIVATE).use {
            it.write(config.toString().toByteArray(kotlin.text.Charsets.UTF_8))
        }
    }
}
