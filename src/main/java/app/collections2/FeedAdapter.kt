/*
 * Turns the blocks of an article feed into RecyclerView rows and keeps those rows in step with
 * paged loading. fetchItems asks the feed source for its next page and builds rows on the
 * computation scheduler through buildItems, then setSpans. It appends them on the main thread
 * while a loading row sits at the end. Binding a row near the end of the list starts the next
 * load, so paging runs itself once the first page arrives. buildItems (on a worker thread) and
 * clearItems (on the main thread) share items and pendingData, and are synchronized on the
 * adapter.
 */
package app.collections2

import adapter.BaseAdapter
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import models.ArticleGroupItem
import items.ArticleItem
import app.feed.model.Article as Block
import blocks.HomefeedSectionContinue
import blocks.TextItem
import device.DeviceInfo
import app.di.ServiceLocator
import extras.ArticleExtraListener
import app.newsfeed.factory.HomefeedViewHolderFactory
import feed.ArticleFeedBase
import feed.CategoryFeed
import feed.PagedArticleFeed as PagedFeed
import feed.SimilarStoriesSource as RelatedFeed
import listeners.ArticleListener
import listitem.ArticleGroupListItem
import listitem.ArticleListItem
import listitem.EndItem
import listitem.ListItem
import listitem.LoadingItem
import listitem.LoadingPlaceholderItem
import listitem.TextListItem
import logging.Logger
import model.Article
import preview.ArticlePreviewLayoutManager
import app.reading.listeners.ReadingSource
import section.SectionBuilder
import app.feed.viewholder.BaseArticleHolder
import app.feed.viewholder.ShowMoreViewHolder
import java.util.ArrayList
import java.util.LinkedList

/**
 * The load flag starts the first page from init, so the instance should be fully wired before
 * construction returns.
 */
open class FeedAdapter(@JvmField val feedSource: ArticleFeedBase, val holderFactory: HomefeedViewHolderFactory,
                       val artProvider: ArticleListener,
                       val layoutHelper: ArticleExtraListener?, var contentResolver: ArticlePreviewLayoutManager,
                       val flowType: ReadingSource, load: Boolean, @JvmField var onReady: Runnable?,
                       val onRetry: Runnable?, @JvmField val placeholder: Block?) : BaseAdapter() {

    /**
     * Binding any row fewer than this many rows from the end triggers the next load, and
     * addEndItem only adds an end row while it is negative.
     */
    var prefetchCount = 20
    /**
     * Section-mode blocks left over after laying out a page. buildItems puts them ahead of the
     * next page's blocks.
     */
    val pendingData = ArrayList<Block>()
    /**
     * The rows that are shown. Row positions, stable ids and view types all index this list.
     */
    @JvmField val items = LinkedList<ListItem>()
    /** The rows, under the name the flows read them by. */
    val data: List<ListItem> get() = items
    /**
     * Holds every page subscription so that detaching from the RecyclerView can cancel loads still
     * in flight.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()
    @JvmField val pageSizeSubject = io.reactivex.subjects.PublishSubject.create<Pair<Int, Int>>()
    /**
     * Created in init with the current screen size and orientation. The section layouts in
     * buildItems rely on it.
     */
    var sectionBuilder: SectionBuilder

    /**
     * Uses a default view holder factory, loads the first page at once, and passes no retry action
     * or placeholder.
     */
    constructor(feedSource: ArticleFeedBase, artProvider: ArticleListener,
                layoutHelper: ArticleExtraListener?, contentResolver: ArticlePreviewLayoutManager,
                flowType: ReadingSource, onReady: Runnable?) : this(feedSource, HomefeedViewHolderFactory(),
            artProvider, layoutHelper, contentResolver, flowType, true, onReady, null, null)

    init {
        val context = ServiceLocator.getInstance().appContext
        sectionBuilder = SectionBuilder(context, DeviceInfo.getScreenSize(context), context.resources.configuration.orientation)
        // getItemId returns each row's stableId, which RecyclerView can only use with stable ids
        // enabled.
        setHasStableIds(true)
        if (load) {
            load()
        }
    }

    /**
     * Only a trailing LoadingPlaceholderItem counts as an existing loading row, so at most one
     * placeholder is ever kept at the end. An empty list gets a LoadingItem instead.
     */
    fun addLoadingItem() {
        if (hasLoadingItem()) {
            removeLoadingItem()
        }
        val items = items
        if (items.isEmpty()) {
            items.add(LoadingItem(null))
        } else {
            items.add(LoadingPlaceholderItem(null))
        }
        // Failures from the insert notification are logged rather than thrown to the caller.
        try {
            notifyItemInserted(items.size - 1)
        } catch (e: Exception) {
            Logger.log(e)
        }
    }

    fun addEndItem() {
        if (hasLoadingItem()) {
            removeLoadingItem()
        }
        // The end row is added only when prefetchCount is negative and the feed still reports more
        // to load.
        if (prefetchCount < 0 && !feedSource.isExhausted) {
            items.add(EndItem(null))
            notifyItemInserted(items.size - 1)
        }
    }

    /**
     * Synchronized with buildItems, which reads and refills pendingData on a worker thread.
     */
    @Synchronized
    open fun clearItems() {
        items.clear()
        pendingData.clear()
    }

    @Synchronized
    fun buildItems(token: String?, movesList: List<Block>, articles: ArrayList<Any>): ArrayList<ListItem> {
        // SmartFlow, and Bookmarks on a small screen, skip every branch below and wrap each block
        // in a plain row.
        if (flowType != ReadingSource.SmartFlow) {
            if (flowType != ReadingSource.Bookmarks || DeviceInfo.isLargeScreen()) {
                // On large screens bookmarked articles get a preview layout and span 2. Type-2
                // blocks that are not ArticleItem become plain rows.
                if (flowType == ReadingSource.Bookmarks) {
                    val list = ArrayList<ListItem>(movesList.size)
                    for (item in movesList) {
                        if (item.type == 2) {
                            if (item is ArticleItem) {
                                val article = item.article
                                if (article.previewLayout == null) {
                                    article.previewLayout = contentResolver.layoutFor(article)
                                }
                                val listItem = ArticleListItem(item)
                                listItem.setSpan(2)
                                list.add(listItem)
                                continue
                            }
                        } else if (item is TextItem) {
                            list.add(TextListItem(item))
                            continue
                        }
                        list.add(ListItem(item))
                    }
                    return list
                }

                val feed = feedSource
                if (isSectionMode()) {
                    // The first page is the one built while the list holds at most one row, which
                    // is usually the loading row.
                    val isSectionInit = items.size <= 1
                    var hasAds = false

                    for (item in movesList) {
                        // Any type-6 block in the page turns on the isRelated flag handed to the
                        // section builder, as a RelatedFeed does.
                        if (item.type == 6) {
                            hasAds = true
                        }
                    }

                    val blockRules: List<Int>?
                    if (feed is CategoryFeed && isSectionInit) {
                        val orientation = ServiceLocator.getInstance().appContext.resources.configuration.orientation
                        blockRules = feed.section.blockLayouts[orientation] ?: ArrayList()
                    } else {
                        blockRules = null
                    }

                    val tailSource = ArrayList<Block>()
                    val feedMoves = ArrayList<Block>()
                    val pending = pendingData
                    // Carried-over blocks go first. For example, 2 pending plus a 5-block page
                    // give 7 blocks in that order, and pendingData is emptied until this call
                    // refills it.
                    feedMoves.addAll(pending)
                    feedMoves.addAll(movesList)
                    pending.clear()
                    val isRelated = hasAds || feed is RelatedFeed
                    val builder = sectionBuilder
                    val result = ArrayList<ListItem>()
                    var index = 0
                    while (index < feedMoves.size) {
                        val type = feedMoves[index].type
                        // Outside an article run, type-9 blocks are dropped and every other block
                        // becomes its own plain row.
                        if (type != 2) {
                            if (type != 9) {
                                result.add(ListItem(feedMoves[index]))
                            }
                            index++
                            continue
                        }
                        // a run of articles (type 2) possibly interleaved with type 9 blocks
                        var end = index
                        // Finds where the run ends. For types [2,2,9,2,5], end is 4, and block 4
                        // is checked for a section-continue marker.
                        while (end < feedMoves.size && (feedMoves[end].type == 2 || feedMoves[end].type == 9)) {
                            end++
                        }
                        // The block that stops the run is neither type 2 nor type 9, so the next
                        // loop pass also adds it as a plain row.
                        val sectionContinue = if (feedMoves.size > end && feedMoves[end] is HomefeedSectionContinue) {
                            feedMoves[end] as HomefeedSectionContinue
                        } else {
                            null
                        }
                        if (blockRules != null && !blockRules.isEmpty()) {
                            // fill the section's predefined block layouts first
                            val remaining = LinkedList(feedMoves.subList(index, end))
                            val size = remaining.size
                            val groups = ArrayList<ListItem>()
                            val layoutIterator = blockRules.iterator()
                            var consumed = 0
                            while (true) {
                                if (layoutIterator.hasNext()) {
                                    val layoutType = layoutIterator.next()
                                    var groupArticles = ArrayList<ArticleItem>()
                                    val rule = builder.bucketsByOrientation[builder.orientation]
                                            ?.firstNotNullOfOrNull { bucket -> bucket.rules.firstOrNull { it.type == layoutType } }
                                    if (rule != null && rule.fits(remaining)) {
                                        while (groupArticles.size < rule.capacity && !remaining.isEmpty()) {
                                            val articleItem = remaining.pop() as ArticleItem?
                                            if (articleItem != null) {
                                                groupArticles.add(articleItem)
                                                consumed++
                                            }
                                        }
                                        groups.add(ArticleGroupListItem(ArticleGroupItem(layoutType, groupArticles)))
                                        groupArticles = ArrayList()
                                        continue
                                    }
                                    // When a layout has no rule or its rule does not fit, the
                                    // groups built so far are kept. Everything that remains is
                                    // then laid out by the builder, and the whole run counts as
                                    // consumed.
                                    result.addAll(groups)
                                    builder.layout(result, builder.orientation, ArrayList<Block>(), remaining, null, false)
                                    consumed = size
                                } else {
                                    // Every predefined layout was filled, so only the popped
                                    // articles are consumed. The rest of the run falls to the
                                    // generic layout below.
                                    result.addAll(groups)
                                }
                                index += consumed
                                break
                            }
                        }
                        // Only type-2 blocks of what remains reach the builder. Its two calls,
                        // with 1 and then 2, share the same article list and tail list.
                        if (index < end) {
                            val sectionArticles = ArrayList<Block>()
                            for (block in feedMoves.subList(index, end)) {
                                if (block.type == 2) {
                                    sectionArticles.add(block)
                                }
                            }
                            builder.layout(result, 1, sectionArticles, tailSource, sectionContinue, isRelated)
                            builder.layout(result, 2, sectionArticles, tailSource, sectionContinue, isRelated)
                            index = end
                        }
                    }
                    // Blocks the builder put in tailSource are held for the next page rather than
                    // shown now.
                    pending.addAll(tailSource)
                    return result
                }

                // The default path: articles get a preview layout and a feed token. For a paged
                // feed the token comes from its pager. Otherwise it is the page token plus the
                // given list, which fetchItems always passes empty.
                val list = ArrayList<ListItem>(movesList.size)
                for (item in movesList) {
                    if (item.type == 2 && item is ArticleItem) {
                        val article = item.article
                        if (article.previewLayout == null) {
                            article.previewLayout = contentResolver.layoutFor(article)
                        }
                        if (feed is PagedFeed) {
                            article.feedToken = feed.pager.currentToken()
                        } else {
                            article.feedToken = token
                            article.feedItems = articles
                        }
                        list.add(ArticleListItem(item))
                        continue
                    }
                    list.add(ListItem(item))
                }
                return list
            }
        }

        val list = ArrayList<ListItem>(movesList.size)
        for (item in movesList) {
            list.add(ListItem(item))
        }
        return list
    }

    /** The row at [position] of the feed's list. */
    fun getItem(position: Int): ListItem = items[position]

    final override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Requires a valid position. It feeds RecyclerView's stable-id matching enabled in init.
     */
    final override fun getItemId(position: Int): Long {
        return items[position].stableId
    }

    final override fun getItemViewType(position: Int): Int = items[position].viewType

    /**
     * Matches article ids and text ids. Only the first match is removed from both the feed source
     * and the rows. An article is removed from the source by its uniqueId, and text by the same id
     * that matched.
     */
    fun removeItem(articleOrTextId: String) {
        val items = items
        var item: ListItem? = null
        for (listItem in items) {
            if (listItem.block is ArticleItem) {
                val article = (listItem.block as ArticleItem).article
                if (article.id.equals(articleOrTextId)) {
                    item = listItem
                    feedSource.removeArticle(article.uniqueId)
                    break
                }
            }
            if (listItem.block is TextItem) {
                val textId = (listItem.block as TextItem).text.id
                if (textId.equals(articleOrTextId)) {
                    item = listItem
                    feedSource.removeArticle(textId)
                    break
                }
            }
        }
        if (item != null) {
            val index = items.indexOf(item)
            items.remove(item)
            notifyItemRemoved(index)
        }
    }

    /**
     * Out-of-range positions give null. A group row answers with its first article.
     */
    fun getArticleAt(position: Int): Article? {
        if (position < 0 || position >= items.size) {
            return null
        }

        val listItemObject = items[position].block

        return when (listItemObject) {
            is ArticleItem -> listItemObject.article
            is ArticleGroupItem -> listItemObject.articles[0].article
            else -> null
        }
    }

    /**
     * Null and not-found both return 0, the same value as a match on the first row. A group row
     * matches if any of its articles has the same uniqueId.
     */
    fun indexOfArticle(article: Article?): Int {
        if (article == null) {
            return 0
        }

        for (i in items.indices) {
            val listItemObject = items[i].block
            when (listItemObject) {
                is ArticleItem -> {
                    if (article.uniqueId.equals(listItemObject.article.uniqueId)) {
                        return i
                    }
                }
                is ArticleGroupItem -> {
                    listItemObject.articles.forEach {
                        if (article.uniqueId.equals(it.article.uniqueId)) {
                            return i
                        }
                    }
                }
            }
        }

        return 0
    }

    fun getViewItem(position: Int) = items[position]

    fun hasLoadingItem(): Boolean {
        // A LoadingItem, which is what an empty list gets, is not counted here.
        return items.size > 0 && items[items.size - 1] is LoadingPlaceholderItem
    }

    /**
     * Section layout is used on large screens in every flow except Search. Subclasses may override
     * it.
     */
    open fun isSectionMode(): Boolean = DeviceInfo.isLargeScreen()
            && flowType != ReadingSource.Search

    @Synchronized
    open fun load() {
        fetchItems(false, false)
    }

    /**
     * Runs when no load is pending and the feed is not exhausted, or whenever clear is set. A
     * silent fetch sets no loading flag, adds no loading row, and replaces all rows when it
     * succeeds. A clear fetch that is not silent sets the flag but adds no row.
     */
    @Synchronized
    fun fetchItems(clear: Boolean, silent: Boolean) {
        if ((!loading && !feedSource.isExhausted) || clear) {
            if (!silent) {
                loading = true
                if (!clear) {
                    addLoadingItem()
                }
            }
            val disposables = disposables
            val ioScheduler = io.reactivex.schedulers.Schedulers.computation()
            // Each emission is a page token with its blocks. Rows are built and spans set on the
            // computation scheduler.
            val pages = feedSource.loadNext()
                    .observeOn(ioScheduler)
                    .map { page: Pair<String, List<Block>> ->
                        buildItems(page.first, page.second, ArrayList())
                    }
                    .observeOn(ioScheduler)
            val adjusted = io.reactivex.internal.operators.observable.ObservableMap(pages) { built: ArrayList<ListItem> -> setSpans(built) }
            // The spanned rows are copied into a fresh ArrayList before they move to the main
            // thread, where the adapter's list is changed.
            val onMainThread = io.reactivex.internal.operators.observable.ObservableMap(adjusted) { list: List<ListItem> -> ArrayList(list) }
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val observer = io.reactivex.internal.observers.LambdaObserver(
                    { newItems: ArrayList<ListItem> ->
                        removeLoadingItemIfShown()
                        if (silent) {
                            clearItems()
                        }
                        // New rows are appended after the loading row is removed. A full data-set
                        // notification follows because pages can also alter earlier state such as
                        // silent clears.
                        items.addAll(newItems)
                        loading = false
                        notifyDataSetChanged()
                        onReady?.run()
                    },
                    { error: Throwable ->
                        Logger.log(error)
                        removeLoadingItemIfShown()
                        loading = false
                    },
                    io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
            onMainThread.subscribe(observer)
            // Keeping the observer lets onDetachedFromRecyclerView dispose it before a late page
            // reaches a detached adapter.
            disposables.add(observer)
        }
    }

    /**
     * A non-silent reset empties the rows at once. A silent reset leaves the old rows on screen
     * until the fetched page replaces them in fetchItems.
     */
    fun reset(silent: Boolean) {
        val feed = feedSource
        if (!silent) {
            clearItems()
            feed.items.clear()
            feed.loadedIds.clear()
            feed.reset()
            notifyDataSetChanged()
        } else {
            feed.items.clear()
            feed.loadedIds.clear()
            feed.reset()
        }
        fetchItems(false, silent)
    }

    /**
     * Always removes the last row, so callers must first make sure it is the loading row, as
     * hasLoadingItem does.
     */
    fun removeLoadingItem() {
        val items = items
        val index = items.size - 1
        items.removeAt(index)
        try {
            notifyItemRemoved(index)
        } catch (e: Exception) {
            Logger.log(e)
        }
        // When only one row is left, the whole list is refreshed as well.
        if (items.size == 1) {
            notifyDataSetChanged()
        }
    }

    fun removeLoadingItemIfShown() {
        if (loading && hasLoadingItem()) {
            removeLoadingItem()
        }
    }

    /**
     * SmartFlow and Bookmarks keep their spans unchanged.
     */
    open fun adjustPairing(list: List<ListItem>): List<ListItem> {
        if (flowType == ReadingSource.SmartFlow || flowType == ReadingSource.Bookmarks) {
            return list
        }
        var odd = false
        for (index in list.indices) {
            val previousItem = if (index > 0) list[index - 1] else null
            val currentItemHolder = list[index]
            // An article right after a row of view type 10 or 12 is widened to span 2 with layout
            // type 101.
            if (currentItemHolder is ArticleListItem && previousItem != null
                    && (previousItem.viewType == 10 || previousItem.viewType == 12)) {
                currentItemHolder.setSpan(2)
                currentItemHolder.layoutType = 101
            }
            // Span-1 rows are paired left to right, and one that would be left without a partner
            // is widened. Spans [1,1,1,2] become [1,1,2,2]: the third row is widened because the
            // next row spans 2 and no pair is open.
            if (currentItemHolder.span != 1) {
                odd = false
            } else if (index == list.size - 1) {
                if (!odd) {
                    currentItemHolder.setSpan(2)
                }
            } else if (currentItemHolder.span == 1) {
                if (list[index + 1].span == 2 && !odd) {
                    currentItemHolder.setSpan(2)
                } else {
                    odd = !odd
                }
            }
        }

        var i = 0
        whileloop@ while (i < list.size) {

            val item = list[i]
            if (item is ArticleListItem) {
                val span = item.span
                val block = item.block
                // Two adjacent span-1 article rows are treated as one pair. Their blocks are cast
                // to ArticleItem, and the first is marked as the left one.
                if (span == 1 && i < list.size - 1) {
                    val nextIndex = i + 1
                    if (list[nextIndex].span == 1) {
                        val first = block as ArticleItem
                        val second = list[nextIndex].block as ArticleItem
                        first.isLeft = true
                        second.isLeft = false

                        val firstArticle = first.article
                        if (firstArticle.getThumbnail(true) != null) {
                            val secondArticle = second.article
                            // Only when both have thumbnails does each get half the layout width.
                            // With a width of 1080, each gets 540 and a column span of 1.
                            if (secondArticle.getThumbnail(true) != null) {
                                val firstUrl = firstArticle.getThumbnail(true).url
                                val secondUrl = secondArticle.getThumbnail(true).url
                                val width = contentResolver.width
                                first.width = width / 2
                                second.width = width / 2
                                first.columnSpan = 1
                                second.columnSpan = 1
                            }
                        }
                        // both halves of the pair are handled, skip the second one
                        i = nextIndex + 1
                        continue@whileloop
                    }
                }
                // A full-span article takes the whole layout width.
                if (item.span == 2) {
                    (block as ArticleItem).width = contentResolver.width
                }
            }
            ++i
        }
        return list
    }

    /** The spans of a page's rows before they are shown: [adjustPairing] unless a screen lays them out otherwise. */
    open fun setSpans(results: MutableList<ListItem>): MutableList<ListItem> = adjustPairing(results).toMutableList()

    override fun onBindViewHolder(holder: BaseArticleHolder, position: Int) {
        bindItem(position, holder)
    }

    /**
     * Cancels pending page loads and releases the feed source, so the adapter should not be reused
     * without a new source.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        disposables.clear()
        feedSource.release()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Hides the row's overlay and resets boundPosition to -1 so a detached holder reports no
     * position.
     */
    final override fun onViewDetachedFromWindow(holder: BaseArticleHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.overlayView?.visibility = View.GONE
        holder.boundPosition = -1
    }

    open fun bindItem(position: Int, holder: BaseArticleHolder) {
        val service = feedSource.service
        val items = items
        val listItemObject = items[position].block
        // A row is bound only when the feed source has a service and the row has a block.
        if (service != null && listItemObject != null) {
            holder.bind(service, listItemObject, artProvider, layoutHelper, contentResolver, flowType)
            // With 50 rows and a prefetchCount of 20, binding position 31 leaves 19 rows, fewer
            // than 20, so a load is posted. Posting defers the list change until after the current
            // bind.
            if ((items.size - position < prefetchCount && !loading)) {
                holder.itemView.post(Runnable { load() })
            }
        }

        // A show-more row loads the next page when its button is tapped instead of waiting for a
        // scroll.
        if (holder is ShowMoreViewHolder) {
            holder.showMoreButton?.setOnClickListener {
                load()
            }
        }
    }

    /**
     * View types come from each row's viewType, and the factory maps them to holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseArticleHolder {
        return holderFactory.createViewHolder2(parent, viewType)
    }
}
