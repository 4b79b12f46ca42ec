package app.model

import com.evsanor.android.publications.model.HubItem

/**
 * What the home hub shows: the publications opened as frames at the top, the other publications
 * of the hub, and the issue lists loaded for each frame, by the frame's cid. The lists change in
 * place while the hub loads; the hub is ready once every frame's cid has its list.
 */
class HubContent(
    val newspaperFrames: List<HubItem.Newspaper> = emptyList(),
    var newspapers: List<HubItem.Newspaper> = emptyList(),
    val newspapersByCid: MutableMap<String, List<HubItem.Newspaper>> = HashMap()
) {
    /** Every hub item in display order: the frames, then the other publications. */
    val items: List<HubItem>
        get() = newspaperFrames + newspapers
}
