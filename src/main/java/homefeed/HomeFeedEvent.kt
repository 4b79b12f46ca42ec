package homefeed

import com.evsanor.android.reading.nativeflow.model.HomeFeedSection

/** What the home feed's rows report to the screen: a section's header or the feed header tapped. */
sealed class HomeFeedEvent {

    /** A section's title was tapped: the screen opens the section's channels or collections. */
    class SectionClicked(val section: HomeFeedSection) : HomeFeedEvent()

    /** The feed's header was tapped. */
    object HeaderClicked : HomeFeedEvent()
}
