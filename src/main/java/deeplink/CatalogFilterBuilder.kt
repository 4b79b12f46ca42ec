/*
 * Turns a catalog navigation-path JSON array into a deep-link Uri by adding filters to a shared
 * Uri.Builder that already has the path set by the caller. Elements are read in order. The first
 * Publication element switches the path to order, adds its cid and ends processing, so later
 * elements are ignored. Every other element adds at most one query parameter, chosen by its root
 * name; unknown roots add nothing. Input that is not an array gives back the builder unchanged.
 */
package deeplink

import android.net.Uri
import com.google.gson.JsonElement

internal class CatalogFilterBuilder(private val builder: Uri.Builder) : (JsonElement) -> Uri {

    override fun invoke(element: JsonElement): Uri {
        if (element.isJsonArray) {
            for (navItem: JsonElement in element.asJsonArray) {
                val navItemObject = navItem.asJsonObject
                // A missing key makes asString throw; in DeepLinkResolver, BuildUriOnError catches
                // that and returns the partly built Uri.
                if ("Publication" == navItemObject["itemType"].asString) {
                    builder.path("order")
                    builder.appendQueryParameter(
                        "cid",
                        navItemObject.getAsJsonObject("item")["cid"].asString
                    )
                    // Filter parameters added by earlier elements stay on this Uri.
                    return builder.build()
                }
                when (navItemObject.getAsJsonObject("root")["name"].asString) {
                    "Countries" -> {
                        val iso = navItemObject.getAsJsonObject("item")["iso"]
                        // A country whose iso is JSON null is treated as a region by its name, so
                        // an item with name Europe and a null iso adds region=Europe.
                        if (iso.isJsonNull) {
                            builder.appendQueryParameter(
                                "region", navItemObject.getAsJsonObject(
                                    "item"
                                )["name"].asString
                            )
                        } else {
                            builder.appendQueryParameter("country", iso.asString)
                        }
                    }
                    "Languages" -> {
                        builder.appendQueryParameter(
                            "language", navItemObject.getAsJsonObject(
                                "item"
                            )["iso"].asString
                        )
                    }
                    "BaseContentCatalog" -> {
                        builder.appendQueryParameter(
                            "category", navItemObject.getAsJsonObject(
                                "item"
                            )["name"].asString
                        )
                    }
                    "PublicationTypes" -> {
                        // Any PublicationTypes name other than exactly Newspapers maps to
                        // type=Magazines.
                        if ("Newspapers" == navItemObject.getAsJsonObject("item")["name"].asString) {
                            builder.appendQueryParameter("type", "Newspapers")
                        } else {
                            builder.appendQueryParameter("type", "Magazines")
                        }
                    }
                }
            }
        }
        return builder.build()
    }
}
