/*
 * Holds the fields of a barrier tracking event as a mutable context that Gson serializes, nesting
 * a component object, an opportunity object and a list of offer strings.
 */
package app.tracking

import app.issue.EventContext
import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null, and Gson leaves null fields out of the JSON by default. Keys follow
 * the annotations exactly, so rootId is written as root_id while barrierType keeps its own name.
 */
data class BarrierContext(
    @SerializedName("root_id")
    var rootId: String? = null,
    @SerializedName("product")
    var product: String? = null,
    @SerializedName("app")
    var app: String? = null,
    @SerializedName("screen")
    var screen: String? = null,
    @SerializedName("referrer")
    var referrer: String? = null,
    @SerializedName("edition")
    var edition: String? = null,
    @SerializedName("barrierType")
    var barrierType: String? = null,
    @SerializedName("component")
    var component: BarrierComponent? = null,
    @SerializedName("opportunity")
    var opportunity: BarrierOpportunity? = null,
    @SerializedName("offers")
    var offers: List<String>? = null,
) : EventContext()
