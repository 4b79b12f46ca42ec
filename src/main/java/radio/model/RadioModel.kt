package radio.model

import app.dradavo.MyLibraryItem
import com.evsanor.android.core.Service
import java.util.Date
import radiodata.RadioItem

/**
 * One article of the radio's programme: its id, title, the text read aloud, its section, date,
 * source (publication) title and mastheads, and the library item (issue) it belongs to.
 */
class ArticleInfo(
    @JvmField val id: String,
    @JvmField val title: String?,
    @JvmField val text: String?,
    @JvmField val section: String? = null,
    @JvmField val date: Date? = null,
    @JvmField val libraryItem: MyLibraryItem? = null,
) : RadioItem() {
    /** The name shown beside the date in the toolbar (the section's). */
    val name: String? get() = section
    val sourceTitle: String get() = libraryItem?.getTitle().orEmpty()
    val mastheadUrl: String? get() = null
    val darkMastheadUrl: String? get() = null
}

/** An issue to open (order) from the radio: its service and its cid followed by its date. */
class IssueRequest(@JvmField val service: Service, @JvmField val code: String)

/** What the radio's current provider reads. */
enum class SourceType { ISSUE, HOME_FEED, SINGLE_ARTICLE }
