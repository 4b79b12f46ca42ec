package app.articles

import app.playback.ArticleEvent
import com.evsanor.android.radio.events.SlideDirection
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import radio.model.ArticleInfo
import radiodata.RadioSection

/**
 * The radio's programme: its articles in reading order, by sections, and the one being read. next,
 * back and openArticle move the position; every move goes out on [positionChanges] (as the new
 * article's [ArticleEvent]) so that the radio service reads it and the screen shows it; a new list
 * goes out on [dataChanges]. [listener] is the radio screen's view model.
 */
open class ArticleViewModel(sections: List<Pair<String?, List<ArticleInfo>>> = emptyList()) : ArticleProvider {

    private val sectionList = ArrayList(sections)
    private val items = ArrayList<ArticleInfo>().apply { sections.forEach { addAll(it.second) } }
    override var currentIndex = 0
    var listener: Any? = null

    val dataChanges: PublishSubject<List<ArticleInfo>> = PublishSubject.create()
    val positionChanges: BehaviorSubject<ArticleEvent> = BehaviorSubject.create()
    /** True while there is an article to read, false once the programme ran out. */
    val stateChanges: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /** The section of each article, in the articles' order. */
    override val pageItems: List<RadioSection>?
        get() = sections().flatMap { section -> section.items.orEmpty().map { section } }

    fun sections(): List<RadioSection> = sectionList.map { RadioSection(it.first, it.second) }

    fun articles(index: Int): List<ArticleInfo> = sectionList.getOrNull(index)?.second.orEmpty()

    /** The section of the current article. */
    fun currentSectionIndex(): Int {
        var start = 0
        sectionList.forEachIndexed { index, section ->
            if (currentIndex < start + section.second.size) return index
            start += section.second.size
        }
        return -1
    }

    fun current(): ArticleInfo? = items.getOrNull(currentIndex)

    fun position(): Int = currentIndex

    fun currentItemIndex(): Int = currentIndex

    fun size(): Int = items.size

    /** Starts the programme at its first article. */
    fun start() {
        stateChanges.onNext(items.isNotEmpty())
        current()?.let { positionChanges.onNext(ArticleEvent(it, ArticleEvent.Transition(SlideDirection.None, it))) }
    }

    /** The next article, or the end of the programme after the last one. */
    open fun next() {
        if (currentIndex + 1 >= items.size) {
            stateChanges.onNext(false)
            return
        }
        move(currentIndex + 1, SlideDirection.Left)
    }

    /** The article before, or the first one again. */
    open fun back() = move((currentIndex - 1).coerceAtLeast(0), SlideDirection.Right)

    fun openArticle(blockId: String) {
        val index = items.indexOfFirst { it.id == blockId }
        if (index >= 0) move(index, SlideDirection.None)
    }

    private fun move(index: Int, direction: SlideDirection) {
        if (index !in items.indices) return
        currentIndex = index
        val article = items[index]
        positionChanges.onNext(ArticleEvent(article, ArticleEvent.Transition(direction, article)))
    }

    open fun release() {
        listener = null
        dataChanges.onComplete()
        positionChanges.onComplete()
        stateChanges.onComplete()
    }
}

/** The reading position of a programme and its sections (the playback info's view of it). */
interface ArticleProvider {
    val currentIndex: Int
    val pageItems: List<RadioSection>?
}

/** The programme of a downloaded issue: its radio's articles, by the issue's sections. */
class IssuePager(@JvmField val cid: String, @JvmField val date: java.util.Date, sections: List<Pair<String?, List<ArticleInfo>>>) :
    ArticleViewModel(sections)
