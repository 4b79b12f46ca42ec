package library.item

import app.dradavo.MyLibraryItemDownloader
import app.ui2.ThreadPoolHelper

/**
 * The downloader DownloadManager gives a document item. A document has no activation to parse
 * and no page files: what it downloads is its cover, from the address of the current session
 * (MyLibraryDocumentItem.fetchPage); without a session nothing is fetched.
 */
class MyLibraryDocumentDownloader(item: MyLibraryDocumentItem, executor: ThreadPoolHelper) :
    MyLibraryItemDownloader(item, executor) {

    override fun start() {
        requestWidgetCover()
    }
}
