package api

import com.google.gson.JsonElement
import io.reactivex.functions.Function

/** The home feed token of the server's `v1/homefeed/token` answer: its "token", or the answer itself as text. */
class HomeFeedTokenMapper : Function<JsonElement, String> {
    override fun apply(answer: JsonElement): String =
        if (answer.isJsonObject) answer.asJsonObject.get("token").asString else answer.asString
}
