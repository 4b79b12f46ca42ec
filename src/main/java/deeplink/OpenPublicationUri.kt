/*
 * Builds an open Uri carrying the CID from the publication lookup. A date parameter is added only
 * when the matched third path segment is non-empty and all digits, so /de/paper/123 adds date=123
 * and /de/paper/x adds none. A JSON null response leaves the builder unchanged.
 */
package deeplink

import android.net.Uri
import android.text.TextUtils
import com.google.gson.JsonElement
import java.util.regex.Matcher

internal class OpenPublicationUri(
    private val builder: Uri.Builder,
    private val matcher: Matcher
) : (JsonElement) -> Uri {

    override fun invoke(element: JsonElement): Uri {
        if (!element.isJsonNull) {
            builder.path("open")
            builder.appendQueryParameter(
                "cid",
                element.asJsonObject["CID"].asString
            )
            if (!TextUtils.isEmpty(matcher.group(3)) && TextUtils.isDigitsOnly(
                    matcher.group(
                        3
                    )
                )
            ) {
                builder.appendQueryParameter("date", matcher.group(3))
            }
        }
        return builder.build()
    }
}
