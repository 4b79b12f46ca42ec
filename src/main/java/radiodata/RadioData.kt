package radiodata

import com.evsanor.android.core.Service

/** What the radio screen shows for its source: an issue's programme, a home feed's, or one article. */
open class RadioData(@JvmField val dataType: RadioDataType = RadioDataType.ISSUE)

/** The source kinds a radio programme comes from. */
enum class RadioDataType { ISSUE, HOME_FEED, ARTICLE }

/** One item of a programme (an article read aloud); an empty one stands in for data without items. */
open class RadioItem : RadioData()

/** A section of a programme: its title and the items read in it. */
class RadioSection(@JvmField val title: String?, @JvmField val items: List<RadioItem>?)

/** An issue that must be bought before its radio plays: its service and issue code (cid + date). */
class IssueBuyingRequest(@JvmField val service: Service, @JvmField val code: String)
