package app.files

import java.util.Date

/**
 * The extender in use until another is set on ServiceLocator: rich-media links need no extension
 * for the issue or date, so the url is returned as given.
 */
class DefaultRichMediaLinkExtender : RichMediaLinkExtender {

    override fun extendRichMediaLink(url: String?, issueId: String?, validDateSpanId: Date?): String? = url
}
