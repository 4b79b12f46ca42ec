/*
 * Carries the read-only details of a click event for Gson: the link target, the visible text, and
 * a chain of data-trackable path tokens.
 */
package app.tracking

import app.issue.EventContext
import com.google.gson.annotations.SerializedName

/**
 * The property domPathToken is written under the plural key domPathTokens, and every field
 * defaults to null.
 */
data class ClickContext(
    @SerializedName("root_id") val rootId: String? = null,
    @SerializedName("app") val app: String? = null,
    @SerializedName("href") val href: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("domPathTokens") val domPathToken: List<DomPathToken>? = null,
    @SerializedName("product") val product: String? = null,
    @SerializedName("screen") val screen: String? = null,
    @SerializedName("referrer") val referrer: String? = null,
) : EventContext()
