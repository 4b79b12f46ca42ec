package homefeed

import com.evsanor.android.reading.nativeflow.model.HomeFeedSection

/**
 * What the home feed reports to the screen: a section's header or the feed header tapped, or a
 * load that left it without stories.
 */
sealed class HomeFeedEvent {

    /** A section's title was tapped: the screen opens the section's channels or collections. */
    class SectionClicked(val section: HomeFeedSection) : HomeFeedEvent()

    /** The feed's header was tapped. */
    object HeaderClicked : HomeFeedEvent()

    /** A page came in without a story to show and the feed asks to start over: its load failed. */
    object LoadFailed : HomeFeedEvent()
}
