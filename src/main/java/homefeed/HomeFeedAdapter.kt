package homefeed

import android.util.Pair
import android.view.View
import actions.ActionListener
import app.collections2.FeedAdapter
import app.feed.viewholder.BaseArticleHolder
import app.feed.ui.RssArticleFeedAdapter
import app.reading.listeners.ReadingSource
import device.DeviceInfo
import extras.ArticleExtraListener
import feed.ArticleFeedBase
import feeditems.SectionHeader
import feeditems.SectionTitle
import items.ArticleItem
import listeners.ArticleListener
import model.Article
import models.ArticleGroupItem
import preview.ArticlePreviewLayoutManager

/**
 * The home screen's feed list: the rows of [articleFeed] (FeedAdapter's paging and layouts) with
 * the home screen's callbacks, in the home feed's holders (RssArticleFeedAdapter: the RSS article
 * cards, and BaseFeedAdapter's placeholder, downloaded-issues, ad and hotspot rows). Clicks on the
 * cards go to [listener] (set by the screen), section title rows report
 * [HomeFeedEvent.SectionClicked] and the feed's header row [HomeFeedEvent.HeaderClicked] to
 * [eventListener]. [isTablet] lays the stories out in the
 * tablet's composite layouts; [hasFixedHeader] is the online feed's (the header stays at the
 * top). Once a page is in, [updates] tells the screen to refresh the header row ([position]);
 * a page that left the list without stories reports [HomeFeedEvent.LoadFailed]. A new list starts
 * the shared feed over: an earlier Home's list may have paged it to its end.
 */
class HomeFeedAdapter(
    private val isTablet: Boolean,
    articleFeed: ArticleFeedBase,
    layoutManager: ArticlePreviewLayoutManager,
    private val actionListener: ActionListener,
    val hasFixedHeader: Boolean,
    private val eventListener: (HomeFeedEvent) -> Unit,
) : FeedAdapter(articleFeed, RssArticleFeedAdapter(), ForwardingListener(), NoExtras,
    layoutManager, ReadingSource.TopNews, false, null, null, null) {

    /** The screen's article callbacks; the cards' clicks reach them once set. */
    var listener: ArticleListener?
        get() = (artProvider as ForwardingListener).target
        set(value) {
            (artProvider as ForwardingListener).target = value
        }

    /** The feed's header row, which [updates] asks the screen to refresh. */
    val position: Int = 0

    /** Emits (position, row) each time a page of the feed is in. */
    val updates: io.reactivex.subjects.PublishSubject<Pair<Int, Any?>> = io.reactivex.subjects.PublishSubject.create()

    /** The first story row: the rows before it are the feed's header and section rows. */
    val firstIssueIndex: Int
        get() = items.indexOfFirst { it.block is ArticleItem || it.block is ArticleGroupItem }.coerceAtLeast(0)

    init {
        onReady = Runnable {
            if (items.size > position) {
                updates.onNext(Pair.create(position, items[position].block))
            }
            // A failed page comes in as the feed's footer alone, with the feed asking for a refresh.
            if (items.none { it.block is ArticleItem || it.block is ArticleGroupItem } && feedSource.needsRefresh()) {
                eventListener(HomeFeedEvent.LoadFailed)
            }
        }
        reset(false)
    }

    override fun isSectionMode(): Boolean = isTablet || DeviceInfo.isLargeScreen()

    /** The row showing [article] (alone or in a group), or -1. */
    fun indexOf(article: Article): Int {
        for (i in items.indices) {
            when (val block = items[i].block) {
                is ArticleItem -> if (block.article.uniqueId == article.uniqueId) return i
                is ArticleGroupItem -> if (block.articles.any { it.article.uniqueId == article.uniqueId }) return i
            }
        }
        return -1
    }

    /** Binds the row at [position] again into its bound [holder]. */
    fun rebind(position: Int, holder: BaseArticleHolder) {
        bindItem(position, holder)
    }

    /** Refreshes the row at [position] in [holder] after an update of the feed. */
    fun updateItem(position: Int, holder: BaseArticleHolder) {
        if (position in items.indices) {
            bindItem(position, holder)
        }
    }

    override fun bindItem(position: Int, holder: BaseArticleHolder) {
        super.bindItem(position, holder)
        when (val block = items[position].block) {
            is SectionTitle -> block.section?.let { section ->
                holder.itemView.setOnClickListener {
                    eventListener(HomeFeedEvent.SectionClicked(section))
                    actionListener.onSectionClicked(section)
                }
            }
            is SectionHeader -> block.section?.let { section ->
                holder.itemView.setOnClickListener { eventListener(HomeFeedEvent.SectionClicked(section)) }
            }
            else -> if (position == this.position && !hasFixedHeader) {
                holder.itemView.setOnClickListener { eventListener(HomeFeedEvent.HeaderClicked) }
            }
        }
    }

    /** The feed's extras listener: the home cards have no extras. */
    private object NoExtras : ArticleExtraListener

    /** Hands the cards' callbacks on to the screen's listener once it is set. */
    private class ForwardingListener : ArticleListener {
        var target: ArticleListener? = null

        override fun onArticleShown(article: Article) { target?.onArticleShown(article) }
        override fun onLoadingChanged(loading: Boolean) { target?.onLoadingChanged(loading) }
        override fun openSidebar() { target?.openSidebar() }
        override fun openArticle(source: View, article: Article) { target?.openArticle(source, article) }
        override fun openArticleView(article: Article) { target?.openArticleView(article) }
        override fun bookmarkArticle(article: Article) { target?.bookmarkArticle(article) }
        override fun onFeedLoaded() { target?.onFeedLoaded() }
        override fun onFeedRefreshed() { target?.onFeedRefreshed() }
        override fun openArticleDetails(article: Article) { target?.openArticleDetails(article) }
        override fun openArticleLink(article: Article, link: String) { target?.openArticleLink(article, link) }
    }
}
