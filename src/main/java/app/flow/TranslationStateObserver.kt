package app.flow

import io.reactivex.functions.Consumer

/**
 * Hands each state of the connection (true: online) to [onState], e.g. the text view's
 * translation button, which is shown active only while translations can be fetched. [source] says
 * who observes (0: the text view's translation button).
 */
class TranslationStateObserver(
    private val source: Int,
    private val onState: (Boolean) -> Unit
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        onState(value as Boolean)
    }
}
