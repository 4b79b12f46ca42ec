package app.presenter

/**
 * The text view's translation tools (the translation popup and its badge).
 */
object ToolsPresenter {
    /** What the tools ask of the screen: the translation options, or signing in to translate. */
    interface Listener {
        fun onTranslationClick()

        fun onLoginClick()
    }
}
