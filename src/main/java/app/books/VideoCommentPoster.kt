/*
 * A consumer chosen by kind. Kinds 0 and 1 forward the value to a lambda. Any other kind posts a
 * video comment for the article shown in an add-comment view.
 */
package app.books

import app.catalog.ReasonNames
import app.comments.VideoCommentSuccessConsumer
import app.video.VideoUrlParser
import com.evsanor.android.core.net.ApiRequestBuilder
import com.evsanor.android.oem.Main
import com.evsanor.android.reading.nativeflow.comments.AddCommentView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.net.URLEncoder
import java.util.Locale

class VideoCommentPoster(
    private val kind: Int,
    private val target: Any
) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val listener = target as kotlin.jvm.functions.Function1<Any?, *>
                listener(o)
            }
            1 -> {
                val listener = target as kotlin.jvm.functions.Function1<Any?, *>
                val flags = Main.NO_FLAGS
                listener(o)
            }
            else -> {
                val view = target as AddCommentView
                // The value must be the video URL as a String; anything else fails the cast.
                val url = o as String
                // The handler is sent message 200004 before the URL is parsed and the request is
                // built.
                view.handler.sendEmptyMessage(200004)
                val svc = view.article.service
                val reasonNames = ReasonNames.reasonNames
                val info = VideoUrlParser.parse(url)
                val language = Locale.US
                // values are URL-encoded so that '&' or '=' inside them cannot break the form body
                val qs = "videoUrl=${encode(url)}&videoId=${encode(info.videoId)}&videoMetaType=${encode(info.metaType)}&previewUrl=${encode(info.previewUrl)}"
                // The parsed video id, meta type and preview URL are sent together with the URL as
                // a form body to the article's service.
                val disposable = ApiRequestBuilder(svc, "social/addcommentvideo").run {
                    contentType = "application/x-www-form-urlencoded; charset=UTF-8"
                    body = qs
                    post()
                }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        VideoCommentSuccessConsumer(view, url),
                        ArticlesResponseMapper(2, view))
                // Replies are handled on the main thread. Success goes to
                // VideoCommentSuccessConsumer; errors go to ArticlesResponseMapper kind 2, which
                // logs them and sends message 200005. The request is tracked in the view's
                // disposables so it can be disposed along with the view's other work.
                view.disposables.add(disposable)
            }
        }
    }
}

/**
 * toString runs before encoding, so a null value becomes the text "null". Form encoding turns
 * spaces into '+'.
 */
private fun encode(value: Any?): String = URLEncoder.encode(value.toString(), "UTF-8")
