package issueopen

import com.evsanor.android.mylibrary.NewspaperInfo

/** A request to open an issue from a reading screen, for [app.mylibrary.NewspaperOpener.open]. */
class OpenRequest {

    /**
     * The issue ([info]: title, date, page) and how it was asked for: [autoOpen] and
     * [openReading] open it for reading once it is there, [openAtPage] at info's page,
     * [fromArticle] from an article's link; [fromReader] from the page reader, which the new issue
     * [replace]s (the reader closes).
     */
    class Params(@JvmField val info: NewspaperInfo?) {
        @JvmField var autoOpen = false
        @JvmField var openReading = false
        @JvmField var openAtPage = false
        @JvmField var fromArticle = false
        @JvmField var fromReader = false
        @JvmField var replace = false
    }
}
