package flowitems

import app.collections2.FeedAdapter
import app.reading.listeners.ReadingSource
import feed.ArticleFeedBase
import listeners.ArticleListener
import pdf.PdfDocumentController
import preview.ArticlePreviewLayoutManager

/**
 * The smart flow's list of an issue as the page reader builds it: the cards of [dataSource] (the
 * issue's pages and articles) for the flow's [listener], drawn with the PDF [controller]
 * and the flow's card [settings], in [mode]; [onReady] runs when a page of rows is in.
 */
class SmartFlowSource(
    dataSource: ArticleFeedBase,
    listener: ArticleListener,
    controller: PdfDocumentController?,
    settings: ArticlePreviewLayoutManager,
    mode: ReadingSource,
    onReady: Runnable?
) : FeedAdapter(dataSource, listener, controller, settings, mode, onReady)
