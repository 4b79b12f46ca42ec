/*
 * Adapts ConfigEmitter to RxJava's BiConsumer, so a single's value and error reach it unchanged.
 */
package app.catalog3

import com.google.gson.JsonElement

internal class BiConsumerWrapper(
    private val delegate: ConfigEmitter
) : io.reactivex.functions.BiConsumer<JsonElement?, Throwable?> {
    override fun accept(query: JsonElement?, filter: Throwable?) {
        delegate(query, filter)
    }
}
