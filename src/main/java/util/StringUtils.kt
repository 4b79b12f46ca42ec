package util

/** Small null-safe string helpers. */
object StringUtils {

    /** [first] followed by [second]; a null part counts as empty. */
    @JvmStatic
    fun append(first: String?, second: String?): String = (first ?: "") + (second ?: "")

    /** True when [text] holds something other than white space. */
    @JvmStatic
    fun isValid(text: String?): Boolean = !text.isNullOrBlank()

    /** True when [id] can name a catalog item: set, and without white space. */
    @JvmStatic
    fun isValidId(id: String?): Boolean = isValid(id) && id!!.none { it.isWhitespace() }

    /** True when both are null, or both are set and equal ([ignoreCase] ignoring case). */
    @JvmStatic
    fun matches(first: String?, second: String?, ignoreCase: Boolean): Boolean =
        first.equals(second, ignoreCase)
}
