package actionmenu

import app.dradavo.MyLibraryItem
import com.evsanor.android.core.Service

/**
 * Which entries the reader's action menu offers: copy and bookmarks follow the publisher's
 * service, smart (text) view the issue; the reader turns some off for the page view.
 */
class ActionMenuSettings {
    @JvmField var fromPageView = false
    @JvmField var smartViewEnabled = true
    @JvmField var textViewEnabled = true
    @JvmField var highlightsPersisted = true
    @JvmField var copyEnabled = true
    @JvmField var bookmarksEnabled = true

    /** The menu opens at all: off while the issue has no articles. */
    @JvmField var enabled = true

    companion object {
        /** The settings for [item] of [service]'s catalog; a limited-access service copies nothing. */
        @JvmStatic
        fun create(service: Service?, item: MyLibraryItem): ActionMenuSettings {
            val settings = ActionMenuSettings()
            settings.copyEnabled = service == null || !service.limitedAccess
            settings.bookmarksEnabled = service == null || service.bookmarksSupported
            settings.smartViewEnabled = item.getEnableSmart()
            settings.textViewEnabled = item.getEnableSmart()
            return settings
        }
    }
}
