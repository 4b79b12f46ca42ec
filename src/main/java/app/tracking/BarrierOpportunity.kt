/*
 * Nested opportunity object of BarrierContext, written by Gson under the keys type and subtype.
 */
package app.tracking

import com.google.gson.annotations.SerializedName

data class BarrierOpportunity(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("subtype")
    var subtype: String? = null,
)
