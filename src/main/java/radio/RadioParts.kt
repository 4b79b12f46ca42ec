package radio

import android.support.v4.media.session.MediaControllerCompat
import app.dradavo.MyLibraryItem
import app.di.ServiceLocator
import app.events.RadioBusEvent
import app.media.MediaBrowserModel
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.radio.events.DataProviderEvent
import io.reactivex.functions.Consumer
import radio.model.ArticleInfo

/** What the radio screen's controls ask of the player (RadioFragment.onRadioAction). */
sealed class RadioAction {
    object Play : RadioAction()
    object TogglePlay : RadioAction()
    object Pause : RadioAction()
    object Stop : RadioAction()
    object Previous : RadioAction()
    object Next : RadioAction()
    object Rewind : RadioAction()
    object Skip : RadioAction()
    object PlaybackRate : RadioAction()
    object CurrentPosition : RadioAction()
    object RadioTypeDetected : RadioAction()
    object SectionChanged : RadioAction()
    object ToolbarLabel : RadioAction()
    class OpenArticle(@JvmField val blockId: String) : RadioAction()
    class SeekTo(@JvmField val position: Int) : RadioAction()
}

/** Where the radio screen goes: Pop leaves it. */
sealed class Navigate {
    object Pop : Navigate()
}

/** One-off effects on the radio screen: RefreshEffect redraws its page preview. */
sealed class Effect {
    object RefreshEffect : Effect()
}

/**
 * The radio screen's state: the player's position and duration (seconds), the toolbar title, and
 * whether it plays, loads (buffers) or is being sought.
 */
data class RadioViewState(
    val time: Int = 0,
    val duration: Int = 0,
    val title: String? = null,
    val isPlaying: Boolean = false,
    val isLoading: Boolean = false,
    val isSeeking: Boolean = false,
)

/** The view model's part its data provider calls back: may the article be read now. */
interface ViewModelActions {
    fun isArticleAvailable(article: ArticleInfo): Boolean
}

/** The radio service's bus events for the screen: a new programme (DataProviderEvent) goes to the view model. */
class RadioBusEventHandler(private val viewModel: RadioViewModel) : Consumer<RadioBusEvent> {
    override fun accept(event: RadioBusEvent) {
        val payload = event.event
        if (payload is DataProviderEvent) viewModel.processDataProviderEvent(payload)
    }
}

/** The session's "check TTS installed" request starts the TTS data check. */
typealias TtsCheckHandler = TtsCheckLauncher

/** The session's "language not installed" request offers to download it or use English. */
typealias TtsErrorHandler = TtsMissingHandler

typealias DataType = radiodata.RadioDataType

// The media library's transport controls, under the short names the radio's callers use.
internal fun MediaControllerCompat.TransportControls.a() = prepare()
internal fun MediaControllerCompat.TransportControls.b() = pause()
internal fun MediaControllerCompat.TransportControls.c() = play()
internal fun MediaControllerCompat.TransportControls.d() = fastForward()
internal fun MediaControllerCompat.TransportControls.e(position: Int) = seekTo(position * 1000L)
internal fun MediaControllerCompat.TransportControls.f(rate: Int) = setPlaybackSpeed(rate / 100f)
internal fun MediaControllerCompat.TransportControls.g() = stop()
internal fun MediaControllerCompat.TransportControls.h() = rewind()

// The browser model's parts under the names the radio's callers use.
internal val MediaBrowserModel.mediaBrowser get() = browser
internal val MediaBrowserModel.connection get() = browser
internal val MediaBrowserModel.mediaController get() = controller
internal val MediaBrowserModel.nowPlaying get() = metadata

internal val PlayerEvent.ArticleChanged.transition get() = event.transition

/** A downloaded issue has a PDF to show beside the radio. */
internal fun MyLibraryItem.hasPdf() = hasPdfFile()

/** The catalog's publication of a library item. */
internal fun MyLibraryItem.getPublication(): Publication? =
    ServiceLocator.getInstance().getTService().getPublication(null, getCid())

internal val MyLibraryItem.issue get() = getIssue()

/** The dialog's neutral choice (use English): the dialog closes and the TTS setup goes on as installed. */
internal fun StateUpdateRunnable.updateState(dialog: android.content.DialogInterface) {
    dialog.dismiss()
    run()
}

/** An order helper's listener is its completion callback. */
internal var app.ui2.OrderHelper.listener: app.ui2.OrderHelper.BooleanCallback?
    get() = completionCallback
    set(value) {
        completionCallback = value
    }

/** The comments view's service (the current one while it has none of its own). */
internal val com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView.currentService: com.evsanor.android.core.Service
    get() = service ?: ServiceLocator.getInstance().getServiceManager().getCurrentService()

internal fun com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView.setService(value: com.evsanor.android.core.Service?) {
    service = value
}

/** The issues of an order answer, opened on the router (as the root of its issues). */
internal fun app.navigation.LoginFlowFactory.setRootFragment(router: com.evsanor.android.core.RouterFragment, response: android.os.Parcelable, notAllowBuyingSingleIssue: Boolean) =
    openIssuesInRouter(router, response, notAllowBuyingSingleIssue)
