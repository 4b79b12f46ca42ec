package parsing

import xml.XmlNode
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Reading values and dates out of the service's XML answers. */
object DateFormats {

    /** The plain date of the XML API ("yyyy-MM-dd"). */
    @JvmField
    val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /** The attribute's value when the node has it, else fallback. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : String?> optGetValue(node: XmlNode, name: String, fallback: T): T =
        if (node.hasAttribute(name)) node.getAttribute(name) as T else fallback

    /**
     * A date of the XML API: "yyyyMMdd", "yyyy-MM-dd" or with a time "yyyy-MM-dd'T'HH:mm:ss" (UTC);
     * null for null, empty or unreadable text.
     */
    @JvmStatic
    fun parseDate(text: String?): Date? {
        if (text.isNullOrEmpty()) {
            return null
        }
        for (pattern in arrayOf("yyyy-MM-dd'T'HH:mm:ss", "yyyyMMdd", "yyyy-MM-dd")) {
            try {
                val format = SimpleDateFormat(pattern, Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")
                format.isLenient = false
                return format.parse(text)
            }
            catch (e: ParseException) {
                // the next pattern
            }
        }
        return null
    }

    /** The whole number written in text (surrounding spaces allowed), or fallback when there is none. */
    @JvmStatic
    fun parseIntOrDefault(fallback: Int, text: String?): Int = text?.trim()?.toIntOrNull() ?: fallback

    /**
     * The date part (the first length characters, "yyyy-MM-dd" for 10) of a date-time text, read as
     * parseDate does; mode 1 is the only one in use (the date in UTC). Null for null or empty text.
     */
    @JvmStatic
    fun parseDatePart(length: Int, mode: Int, text: String?): Date? {
        if (text.isNullOrEmpty()) {
            return null
        }
        return parseDate(if (text.length > length) text.substring(0, length) else text)
    }
}
