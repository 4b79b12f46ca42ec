package issueopen

import com.evsanor.android.mylibrary.NewspaperInfo

/** A request to open an issue from outside My Library (an article's issue, a newspaper link). */
class OpenRequest {
    /**
     * The issue ([info]: its cid, date and page) and how it opens: [autoOpen] opens it once it is
     * there (downloading it first), [openReading] in the reader, [openAtPage] at info's page, and
     * [fromArticle] marks a request made from an article.
     */
    class Params(val info: NewspaperInfo) {
        var autoOpen = false
        var openReading = false
        var openAtPage = false
        var fromArticle = false
    }
}
