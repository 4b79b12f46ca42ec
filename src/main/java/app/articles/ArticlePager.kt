/*
 * Pages through a list of PagerItems by moving a position index and emitting an ArticleEvent on
 * each move or open. The constructor starts the first load. advance and previous then fetch more
 * from the provider as the position nears either end. Every later batch passes through toArticles
 * before it is added, and each subscription is kept in disposables.
 */
package app.articles

import android.text.TextUtils
import app.di.ServiceLocator
import dp.ArticleEvent
import dp.EventType
import fp.PagerItem
import analytics.ResultConsumer
import analytics.TaskCallable
import accounts.onboarding.ListConsumer
import mv.Schedulers
import ov.CallbackObserver2
import ov.NetworkSubscriber
import model.Article
import tv.MappedFlowable
import app.publications.search.DispatchConsumer
import app.publications.search.SearchResultListMapper
import feed.AddItemsFunction
import feed.ArticleFeedBase
import feed.HomeFeedMapper
import feed.HomeFeedSource
import uv.ApiCall
import uv.ApiSingle
import vm.MapFunction
import items.ArticleItem
import app.feed.model.Article as FlowObject

class ArticlePager(
    val title: String?,
    private val provider: ArticleFeedBase,
    private val source: String?,
) : ArticleViewModel() {

    private val items = ArrayList<PagerItem>()
    /**
     * Index into items; previous shifts it when items are prepended so it still points at the same
     * article.
     */
    private var position = 0

    init {
        val consumer = DispatchConsumer(1, this)
        val callable = TaskCallable(2, this)
        // Keeps only the articles that have text
        val filter = FunctionAdapter(0, { radioArticles: List<PagerItem> ->
            radioArticles.filter { !TextUtils.isEmpty(it.article?.text) }.toList()
        })
        // Initial load: only items with non-empty article text reach DispatchConsumer along with
        // this pager.
        val single = ApiSingle(ApiCall(callable), filter)
        val observer = CallbackObserver2(consumer, Schedulers.scheduler)
        single.subscribe(observer)
        disposables.add(observer)
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun next() {
        advance(true)
    }

    override fun previous() {
        // Already on the first item: no event and no load.
        if (position == 0) return

        position--
        emit(ArticleEvent(items[position], EventType.PREVIOUS))

        // Within the first three positions, a HomeFeedSource provider is asked for earlier items;
        // other providers only page forward.
        if (position <= 2 && provider is HomeFeedSource) {
            val loaded = MappedFlowable(provider.loadItems(), MapFunction(1, HomeFeedMapper(provider)))
            val added = MappedFlowable(loaded, AddItemsFunction(provider, false))
            val articles = MappedFlowable(added, MapperAdapter({ flowObjects: List<FlowObject> -> toArticles(flowObjects) }))
            val observer = NetworkSubscriber(
                ResultConsumer(3, { list: List<PagerItem> ->
                    items.addAll(0, list)
                    position += list.size
                }),
                Schedulers.scheduler,
                Schedulers.emptyAction,
            )
            articles.subscribe(observer)
            disposables.add(observer)
        }
    }

    override fun nextIfComplete() {
        advance(false)
    }

    override fun isSubscribed(): Boolean {
        return ServiceLocator.getInstance().userSettings.isSubscribed
    }

    override fun openCurrent() {
        emit(ArticleEvent(items[position], EventType.OPEN))
    }

    override fun getPosition() = position

    override fun getTotal() = 0

    override fun getLanguage() = "en"

    override fun getItemsAt(position: Int) = null

    override fun getItems() = null

    override fun onIndexChanged(position: Int) {
    }

    fun advance(force: Boolean) {
        // Without force, moving on requires completionTracker to report the current item complete.
        if (!force && !completionTracker.isComplete(items[position])) return

        // On the last item nothing happens until a pending append lets a later call move on.
        if (position >= items.size - 1) return

        position++
        emit(ArticleEvent(items[position], EventType.NEXT))

        // Within the last two indices the next page is fetched and appended; with 10 items, moving
        // to index 8 triggers it.
        if (position >= items.size - 2) {
            val articles = MappedFlowable(
                provider.loadNext().map { it.second },
                SearchResultListMapper(1, { flowObjects: List<FlowObject> -> toArticles(flowObjects) }),
            )
            val addItems: (List<PagerItem>) -> Unit = { list -> items.addAll(list) }
            val observer = NetworkSubscriber(
                ListConsumer(2, addItems),
                Schedulers.scheduler,
                Schedulers.emptyAction,
            )
            articles.subscribe(observer)
            disposables.add(observer)
        }
    }

    /**
     * Keeps only ArticleItem entries, each giving its article followed by its related articles,
     * wrapped with source; two entries, the first with three related, give five items.
     */
    fun toArticles(flowObjects: List<FlowObject>): List<PagerItem> {
        val list = ArrayList<Article>()
        flowObjects
            .filterIsInstance<ArticleItem>()
            .forEach {
                val articleList = mutableListOf(it.article)
                it.article.related?.let(articleList::addAll)
                list.addAll(articleList)
            }
        return list.map { PagerItem(it, source) }.toList()
    }
}
