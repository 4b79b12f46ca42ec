/*
 * Nested content object of ViewContext, holding only an optional title.
 */
package app.tracking

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("title") var title: String? = null,
)
