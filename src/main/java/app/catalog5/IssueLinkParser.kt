package app.catalog5

import com.google.gson.JsonElement

/** Pairs the issue id from the JSON with the share link. */
class IssueLinkParser(private val element: JsonElement) : (String) -> Pair<String, String> {
    override fun invoke(link: String): Pair<String, String> {
        // Fails if the JSON is not an object or has no "issue" field.
        val issueId = element.asJsonObject.get("issue").asString
        return Pair(issueId, link)
    }
}
