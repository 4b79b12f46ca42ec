package app.comments

import com.google.gson.JsonElement
import com.evsanor.android.reading.nativeflow.comments.AddCommentView
import io.reactivex.functions.Consumer

/** The server took the video comment of [url]: the form's request has ended (message 200005). */
class VideoCommentSuccessConsumer(private val view: AddCommentView, private val url: String) : Consumer<JsonElement> {
    override fun accept(response: JsonElement) {
        logging.Logger.log("video comment posted: $url")
        view.messageHandler.sendEmptyMessage(200005)
    }
}
