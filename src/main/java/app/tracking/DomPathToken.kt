/*
 * One path step, written by Gson under the hyphenated key data-trackable.
 */
package app.tracking

import com.google.gson.annotations.SerializedName

data class DomPathToken(
    @SerializedName("data-trackable") val data: String? = null,
)
