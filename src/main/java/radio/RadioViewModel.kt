package radio

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.articles.ArticleProvider as ArticlePager
import app.articles.ArticleViewModel
import app.articles.IssuePager
import app.ui2.CatalogItem
import pdf.PdfDocumentController as Subscription
import app.coroutines.sendIn
import app.media.MediaBrowserModel
import app.sections.SectionItem
import app.stats.ReadingMapHelper
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.radio.events.DataProviderEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import radio.model.ArticleInfo
import radio.model.IssueRequest
import radio.model.SourceType

class RadioViewModel(
    val serviceConnection: MediaBrowserModel,
    val serviceManager: ServiceManager,
    val readingMapHelper: ReadingMapHelper
) : ViewModel(), ViewModelActions {

    /**
     * Lazy reads the controller once, so if it is null on first access this stays null for the
     * life of the view model.
     */
    val transportControls: MediaControllerCompat.TransportControls? by lazy {
        serviceConnection.mediaController?.transportControls
    }

    /**
     * Like the other lazy fields, this holds whatever the connection returns on first access and
     * never re-reads it.
     */
    private val isConnected by lazy { serviceConnection.isConnected }
    private val subscriptionCallback = BrowserSubscriptionCallback()
    private val playbackState by lazy { serviceConnection.playbackState }

    private val nowPlaying by lazy { serviceConnection.nowPlaying }

    var currentPosition = 0
    private var isActive = false
    private var selectedIndex = -1
    var provider: ArticleViewModel? = null
    var currentArticle: ArticleInfo? = null
    var sectionItems: ArrayList<SectionItem>? = null
    var subscription: Subscription? = null
    var catalogItem: CatalogItem? = null

    val disposables = CompositeDisposable()

    class BrowserSubscriptionCallback : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {}
    }

    /**
     * Disposing first stops the Rx callbacks before the browser, playback and provider they touch
     * are torn down.
     */
    override fun onCleared() {
        this.disposables.clear()
        serviceConnection.mediaBrowser.disconnect()
        serviceConnection.mediaController?.transportControls?.stop()

        serviceConnection.mediaBrowser.unsubscribe("parentId", subscriptionCallback)

        readingMapHelper.clear()

        this.provider?.release()
    }

    /**
     * CONFLATED keeps only the newest unread item, so a burst of sends delivers only the last one
     * to the collector.
     */
    val mediaUiChangeEffectChannel = Channel<RadioEvent2>(Channel.CONFLATED)
    val mediaUiChangeEffectFlow = mediaUiChangeEffectChannel.receiveAsFlow()

    val mediaUiChangeStateChannel = Channel<PlayerEvent>(Channel.CONFLATED)
    val mediaUiChangeStateFlow = mediaUiChangeStateChannel.receiveAsFlow()

    val navigationChannel = Channel<Any>(Channel.CONFLATED)
    val navigationFlow = navigationChannel.receiveAsFlow()

    fun sendViewState(content: PlayerEvent) {
        mediaUiChangeStateChannel.sendIn(viewModelScope, content)
    }

    fun sendEffect(content: RadioEvent2) {
        mediaUiChangeEffectChannel.sendIn(viewModelScope, content)
    }

    // Pauses playback and asks to open the issue when the article's issue is not available yet
    override fun isArticleAvailable(article: ArticleInfo): Boolean {
        val libraryItem = article.libraryItem
        // An article with no library item, or a downloaded one, counts as available.
        if (libraryItem != null && !libraryItem.isDownloaded()) {
            transportControls?.b()
            serviceManager.activeService?.let { service ->
                IssueRequest(
                    service,
                    String.format(
                        "%s%s",
                        libraryItem.issue?.getCid(),
                        libraryItem.issue?.getDate()
                    )
                )
            }?.let { issueRequest ->
                this.sendEffect(
                    RadioEvent2.OpenIssue(issueRequest)
                )
            }
            // Returns false even when there is no active service and so no OpenIssue effect is
            // sent.
            return false
        }
        return true
    }

    fun updateSectionItems() {
        this.sectionItems = this.provider?.sections()?.mapIndexedTo(ArrayList<SectionItem>()) { index, section ->
            SectionItem(
                0,
                section.title,
                this.provider?.articles(index)?.size.toString(),
                (this.provider?.currentSectionIndex() ?: -1) == index,
                null
            )
        }
    }

    fun processDataProviderEvent(dataProviderEvent: DataProviderEvent) {
        val dataProvider = dataProviderEvent.dataProvider
        this.provider = dataProvider
        // The view model becomes the provider's listener, so provider callbacks arrive here.
        dataProvider?.listener = this
        this.sendEffect(
            RadioEvent2.SourceTypeChanged(
                when (dataProvider) {
                    is IssuePager -> SourceType.ISSUE
                    is ArticlePager -> SourceType.HOME_FEED
                    else -> SourceType.SINGLE_ARTICLE
                }
            )
        )
        this.sendViewState(PlayerEvent.PlaylistVisibilityChanged())
        this.provider?.let { it ->
            this.disposables.add(it.dataChanges.subscribe {

            })
        }
        this.provider?.let { it ->
            this.disposables.add(it.positionChanges.observeOn(AndroidSchedulers.mainThread()).subscribe(PlaybackInfoConsumer(this, it)))
        }
        this.provider?.let { it ->
            this.disposables.add(it.stateChanges.observeOn(AndroidSchedulers.mainThread()).subscribe(
                {

                },
                { }))
        }
    }

    /** The player's transport controls, once the browser is connected to the radio service. */
    val mediaController: MediaControllerCompat.TransportControls?
        get() = serviceConnection.controller?.transportControls

    /** The radio service's session as the screen observes it (state, duration, position). */
    val mediaSessionController: MediaBrowserModel get() = serviceConnection

    /** The current programme (the provider the radio service handed over). */
    val dataProvider: ArticleViewModel? get() = provider

    /** Connected to the radio service: the issue's programme is asked for then. */
    val managerLazy = lazy { serviceConnection.isConnected }

    /** The session asks for the TTS data check. */
    val browserLazy = lazy { serviceConnection.ttsCheckRequested }

    /** The session says the language's voice is not installed. */
    val ttsErrorLazy = lazy { serviceConnection.languageInstallRequested }

    /** Whether the player reads (or is to read) now. */
    var autoPlay = false

    /** The duration of the current article, in seconds. */
    var pendingIndex = 0

    /** The section index the screen last showed. */
    var activeIndex = -1

    /** The downloaded issue the radio reads (its local copy), if any. */
    var controller: app.dradavo.MyLibraryItem? = null

    /** The issue shown in the toolbar's table of contents. */
    val newspaperInfo: Any? get() = controller

    /** The issue the radio was opened on (its cid and date) and its service. */
    var openedIssue: Pair<String, com.evsanor.android.core.Service>? = null

    private val state = kotlinx.coroutines.flow.MutableStateFlow(RadioViewState())

    /** The screen's state, built from the view states sent (sendViewState) and the player's position. */
    val stateFlow: kotlinx.coroutines.flow.StateFlow<RadioViewState> = state

    private val effectChannel = Channel<Effect>(Channel.CONFLATED)
    val effectFlow = effectChannel.receiveAsFlow()

    private val positionObserver = androidx.lifecycle.Observer<Int> { time -> state.value = state.value.copy(time = time) }

    init {
        viewModelScope.launch {
            mediaUiChangeStateFlow.collect { event -> state.value = reduce(state.value, event) }
        }
        serviceConnection.position.observeForever(positionObserver)
        disposables.add(io.reactivex.disposables.Disposables.fromAction { serviceConnection.position.removeObserver(positionObserver) })
    }

    private fun reduce(old: RadioViewState, event: PlayerEvent): RadioViewState = when (event) {
        is PlayerEvent.StartSeekingEvent -> old.copy(isSeeking = true)
        is PlayerEvent.PositionEvent -> old.copy(isSeeking = false)
        is PlayerEvent.Duration -> old.copy(duration = event.value)
        is PlayerEvent.DurationChanged -> old.copy(duration = event.duration)
        is PlayerEvent.Buffering -> old.copy(isLoading = event.isBuffering)
        is PlayerEvent.LoadingChanged -> old.copy(isLoading = event.isLoading)
        is PlayerEvent.PlaybackState -> old.copy(isPlaying = event.isPlaying)
        is PlayerEvent.PlayingChanged -> old.copy(isPlaying = event.isPlaying)
        is PlayerEvent.ArticleChanged -> old.copy(title = event.event.info.sourceTitle.ifEmpty { event.event.info.title.orEmpty() })
        else -> old
    }

    /** The sections of the programme, rebuilt for the table of contents. */
    fun buildSections() = updateSectionItems()

    /** The radio was opened on an issue ([issue]: its cid followed by its date) of [service]. */
    fun onRadioIssueOpened(issue: String, service: com.evsanor.android.core.Service) {
        openedIssue = issue to service
    }
}
