package app.video

import android.net.Uri

/** Reads a video link (YouTube or Vimeo) into what a video comment is posted with. */
object VideoUrlParser {
    /** A link's video: its id on the host, the host's meta type and its preview image (null: none). */
    class VideoInfo(val videoId: String, val metaType: String, val previewUrl: String?)

    /** The video of [url]; a link of another host, or one without a video id, is refused. */
    fun parse(url: String): VideoInfo {
        val uri = Uri.parse(url)
        val host = uri.host?.removePrefix("www.")?.removePrefix("m.") ?: ""
        val segments = uri.pathSegments
        return when {
            host == "youtu.be" && segments.isNotEmpty() -> youtube(segments[0])
            host.endsWith("youtube.com") && uri.getQueryParameter("v") != null -> youtube(uri.getQueryParameter("v")!!)
            host.endsWith("youtube.com") && segments.size > 1 && segments[0] in setOf("embed", "shorts", "v") -> youtube(segments[1])
            host.endsWith("vimeo.com") && segments.isNotEmpty() && segments.last().all(Char::isDigit) ->
                VideoInfo(segments.last(), "vimeo", null)
            else -> throw IllegalArgumentException("not a video link: $url")
        }
    }

    private fun youtube(id: String) = VideoInfo(id, "youtube", "https://img.youtube.com/vi/$id/0.jpg")
}
