package strings

/**
 * Text checks of the sign-in and order screens.
 */
object TextUtil {
    /** True for a text with at least one character (null and "" have no value). */
    @JvmStatic
    fun hasValue(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /** The same check under the name the order screen uses. */
    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = hasValue(text)
}
