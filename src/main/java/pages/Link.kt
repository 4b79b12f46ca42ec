package pages

/**
 * A link area on a page of the layout: its [type] ("Phone", "Email", "Url", "Page") and
 * its two values (the number or address to use, by type: a phone number and URL in the primary
 * value, an email address and page number in the secondary one).
 */
class Link(
    @JvmField val type: String,
    @JvmField val primaryValue: Value,
    @JvmField val secondaryValue: Value,
) {
    /** One value of a link, as the layout gives it (usually a string). */
    class Value(@JvmField val value: Any?)

    override fun toString(): String = "Link(type=$type, primary=${primaryValue.value}, secondary=${secondaryValue.value})"
}
