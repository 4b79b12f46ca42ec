/*
 * Runs the radio playback screen. It inflates its binding, adds a page preview, and turns each
 * button press and seek-bar release into a RadioAction or RadioEvent. onRadioAction and
 * onViewAction pass those to the view model's mediaController, dataProvider and
 * mediaSessionController. UI state, navigation and effects come back through three view-model
 * flows, collected only while the view is at least STARTED. Text-to-speech voice data is checked
 * and installed through activity results using request codes 10000 to 10002. onAttach must assign
 * the view-model factory before anything reads viewModel, because the delegate builds the view
 * model from that factory on first access.
 */
package radio

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.support.v4.media.session.MediaControllerCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import bus.EventBus as RxBus
import app.config.Env
import app.di.ServiceLocator
import app.events.RadioBusEvent
import app.ext.hideKeyboard
import pdf.PdfDocumentController as ArticleExtraListener
import app.ui.makeIgnoreClickable
import app.ui.styleProgressBar
import app.ui2.OrderHelper
import app.web.ViewBindingFragment

import com.nacion2.xalokpaper2.R
import com.evsanor.android.radio.databinding.FragmentRadioBinding
import com.evsanor.android.radio.ui.widget.HomeFeedRadioPagePreview
import com.evsanor.android.radio.ui.widget.RadioPagePreview

import ep.odyssey.PdfDocument

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

import radio.di.RadioComponent
import radio.di.RadioComponentImpl

class RadioFragment : ViewBindingFragment<FragmentRadioBinding>() {

    /**
     * Looked up by id in bindView, so it stays null until the view is bound.
     */
    var previewImage: ImageView? = null
    /**
     * Chosen and added in bindView, invalidated on each RefreshEffect, and exposed read-only
     * through radioPagePreview.
     */
    var pagePreview: RadioPagePreview? = null
    /**
     * The JvmName keeps this getter's JVM name apart from the explicit getViewModel() below, which
     * would otherwise have the same signature. The delegate reads viewModelProvider on first
     * access only.
     */
    @get:JvmName("radioViewModel")
    val viewModel: RadioViewModel by viewModels { viewModelProvider }
    var orderHelper: OrderHelper? = null

    /**
     * Assigned only in onAttach, and only when a RadioComponent instance exists; if it stays
     * unassigned, the first viewModel access throws.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRadioBinding
        get() = FragmentRadioBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast assumes the holder's component is RadioComponentImpl; any other implementation
        // makes this line throw ClassCastException.
        val component = RadioComponent.Holder.instance
        if (component != null) {
            viewModelProvider = (component as RadioComponentImpl).viewModelFactoryProvider.get()
        }
    }

    /**
     * The issue is selected before the views are wired, and OpenEvent is sent last, so the
     * LiveData and bus observers start only after every view and flow collector is in place.
     */
    override fun FragmentRadioBinding.bindView() {
        val issueCid = args.getString("issue_cid")
        val issueDate = args.getString("issue_date")

        root.hideKeyboard()

        // The issue is loaded only when both arguments are present; the date string must match the
        // yyyyMMdd pattern parsed in IssueSelectedEvent.
        if (issueCid != null && issueDate != null) {
            onViewAction(RadioEvent.IssueSelectedEvent(issueCid, issueDate))
        }

        activity?.apply {
            // Without an issue_cid argument, the home-feed variant of the preview is used.
            val preview = if (issueCid == null) {
                HomeFeedRadioPagePreview(this)
            } else {
                RadioPagePreview(this)
            }
            pagePreview = preview

            preview.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )

            (articlePreviewSwitcher.parent as? ViewGroup)?.apply {
                // Index 0 puts the preview first among the switcher's siblings. If the switcher
                // has no ViewGroup parent, the preview is kept in pagePreview but never attached.
                addView(pagePreview, 0)
            }
        }

        previewImage =
            root.findViewById(R.id.article_preview_image)

        radioToolbar.makeIgnoreClickable()
        playbackControlStatus.styleProgressBar()

        // Same binding as the receiver of bindView, held in a named value for use inside the
        // listener lambdas.
        val layout = requireBinding()

        layout.radioToolbarToc.setOnClickListener {
            layout.articlePreviewSwitcher.showNext()
        }

        layout.radioToolbarClose.setOnClickListener {
            activity?.onBackPressed()
        }

        layout.playbackControlPlay.setOnClickListener {
            onRadioAction(RadioAction.TogglePlay)
        }

        layout.playbackControlNext.setOnClickListener {
            onRadioAction(RadioAction.Next)
        }

        layout.playbackControlPrev.setOnClickListener {
            onRadioAction(RadioAction.Previous)
        }

        layout.playbackControlSkip15.setOnClickListener {
            onRadioAction(RadioAction.Skip)
        }

        layout.playbackControlRewind15.setOnClickListener {
            onRadioAction(RadioAction.Rewind)
        }

        requireBinding().playbackControlSpeed.setOnClickListener {
            onRadioAction(RadioAction.PlaybackRate)
        }

        layout.radioPlaybackProgress.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Progress changes while dragging are ignored, so the player seeks only once, when the
            // finger is released.
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Marks the state as seeking; the collector below disables the seek bar while
                // isSeeking is true.
                viewModel.sendViewState(PlayerEvent.StartSeekingEvent)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The position event is sent before the seek, so the view state leaves seeking
                // mode before the controller receives the released progress value.
                viewModel.sendViewState(PlayerEvent.PositionEvent)
                seekBar?.let {
                    onRadioAction(RadioAction.SeekTo(it.progress))
                }
            }
        })

        // Consumes touches so they do not reach the views underneath.
        requireBinding().root.setOnTouchListener { _, _ -> true }

        val stateFlow = viewModel.stateFlow
        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the view drops below STARTED and
            // restarts it on return, so no UI update runs while the view is stopped.
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    state.apply {
                        layout.radioPlaybackProgress.isEnabled = !isSeeking

                        // Worked example: with duration 300 and time 75, played shows "1:15" and
                        // left shows "3:45". With time 320, played is clamped to 300 and shows
                        // "5:00", and left is -20, so the left label is blank.
                        val leftTime = duration - time
                        layout.radioPlaybackPlayed.text =
                            formatTime(time.coerceAtMost(duration).coerceAtLeast(0))
                        // The raw time is used here; the SeekBar itself limits the progress to its
                        // own range.
                        layout.radioPlaybackProgress.progress = time
                        layout.radioPlaybackLeft.text = if (leftTime >= 0) {
                            formatTime(leftTime)
                        } else {
                            ""
                        }

                        // A null or empty title leaves the previous toolbar text and description
                        // unchanged.
                        title?.takeIf { it.isNotEmpty() }?.let {
                            layout.radioToolbarTitle.text = it
                            layout.radioToolbarTitle.contentDescription = it
                        }

                        // The description names the action a tap will perform: pause while
                        // playing, play otherwise.
                        if (isPlaying) {
                            layout.playbackControlPlay.contentDescription = getString(R.string.accessibility_pause)
                        } else {
                            layout.playbackControlPlay.contentDescription = getString(R.string.accessibility_play)
                        }

                        layout.radioLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
                    }
                }
            }
        }

        val navigationFlow = viewModel.navigationFlow
        val navigationOwner = viewLifecycleOwner
        navigationOwner.lifecycleScope.launch {
            navigationOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                navigationFlow.collect { direction ->
                    if (direction is Navigate.Pop) {
                        activity?.onBackPressed()
                    }
                }
            }
        }

        val effectFlow = viewModel.effectFlow
        val effectOwner = viewLifecycleOwner
        effectOwner.lifecycleScope.launch {
            effectOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                effectFlow.collect { effect ->
                    if (effect is Effect.RefreshEffect) {
                        pagePreview?.invalidate()
                    }
                }
            }
        }

        // Both handlers receive this fragment, so their callbacks can call back into it, for
        // example startTtsDataInstall or showConfirmDialog.
        viewModel.browserLazy.value.observe(viewLifecycleOwner, TtsCheckHandler(this@RadioFragment))
        viewModel.ttsErrorLazy.value.observe(viewLifecycleOwner, TtsErrorHandler(this@RadioFragment))

        // OpenEvent passes viewLifecycleOwner. The observers it registers therefore follow the
        // view's lifecycle, not the fragment's.
        onViewAction(RadioEvent.OpenEvent(viewLifecycleOwner, args))
    }

    /**
     * Playback is toggled before the install activity starts, so the toggle happens even when no
     * installer exists. The requestCode comes back to onActivityResult; the retry path passes
     * 10001, which then triggers a fresh data check.
     */
    fun startTtsDataInstall(requestCode: Int) {
        val checkIntent = Intent()
        checkIntent.action = "android.speech.tts.engine.INSTALL_TTS_DATA"

        try {
            onRadioAction(RadioAction.TogglePlay)
            startActivityForResult(checkIntent, requestCode)
        } catch (e: ActivityNotFoundException) {
            // Timber's tag applies only to the next log call, so it must be set immediately before
            // e().
            val log = timber.log.Timber.Forest
            log.tag("RadioFragment")
            log.e(e)

            // Not cancellable, so the only way out is the button, which finishes the hosting
            // activity.
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.error_dialog_title)
                .setMessage(R.string.error_tts_not_supported)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.btn_cancel)) { _, _ ->
                    activity?.finish()
                }
                .show()
        }
    }

    /**
     * Each branch does nothing when mediaController or dataProvider is null; actions not listed
     * fall into the empty else.
     */
    fun onRadioAction(action: RadioAction) {
        val log = timber.log.Timber.Forest
        log.tag("RadioRadioAction")
        log.d(action::class.java.simpleName)

        with(viewModel) {

            when (action) {
                RadioAction.Play -> {
                    // A present resources cache is treated as a fatal state on this path.
                    if (Env.useResourcesCache() != null) throw NullPointerException()
                    mediaController?.a()
                    if (!autoPlay) mediaController?.c()
                }
                // Which controller call runs depends on the view model's autoPlay flag.
                RadioAction.TogglePlay -> {
                    mediaController?.apply {
                        if (autoPlay) b() else c()
                    }
                }
                RadioAction.Pause -> {
                    mediaController?.b()
                }
                RadioAction.Stop -> {
                    mediaController?.g()
                }
                RadioAction.Previous -> {
                    dataProvider?.back()
                }
                RadioAction.Rewind -> {
                    mediaController?.h()
                }
                RadioAction.Next -> {
                    dataProvider?.next()
                }
                RadioAction.Skip -> {
                    // A present resources cache is treated as a fatal state on this path.
                    if (Env.useResourcesCache() != null) throw NullPointerException()
                    mediaController?.d()
                    if (!autoPlay) mediaController?.c()
                }
                RadioAction.PlaybackRate -> {
                    // A present resources cache is treated as a fatal state on this path.
                    if (Env.useResourcesCache() != null) throw NullPointerException()
                    // On a fresh install the key is unset, so the default 100 is read and the
                    // first press stores 150.
                    val preferences = ServiceLocator.getInstance().getUserSettings().preferences
                    // Cycles the rate: 50 -> 100 -> 150 -> 200 -> 50, anything else -> 150.
                    val newPlaybackRate = when (preferences.getInt("playback_rate_v2", 100)) {
                        50 -> 100
                        150 -> 200
                        200 -> 50
                        else -> 150
                    }
                    ServiceLocator.getInstance().getUserSettings().preferences.edit()
                        .putInt("playback_rate_v2", newPlaybackRate).apply()
                    // The view state is updated before the controller call, so the shown rate
                    // changes even when mediaController is null.
                    sendViewState(PlayerEvent.PlaybackRateEvent(newPlaybackRate))
                    mediaController?.f(newPlaybackRate)
                }
                is RadioAction.OpenArticle -> {
                    dataProvider?.openArticle(action.blockId)
                }
                is RadioAction.SeekTo -> {
                    mediaController?.e(action.position)
                }
                else -> {}
            }
        }
    }

    /**
     * Logs the event's class name, then dispatches on the event type against the view model;
     * events not listed are ignored.
     */
    fun onViewAction(action: RadioEvent) {
        val log = timber.log.Timber.Forest
        log.tag("RadioViewAction")
        log.d(action::class.java.simpleName)

        with(viewModel) {

            when (action) {
                is RadioEvent.OpenEvent -> {
                    // Every observer here is bound to the passed owner, so each stops when that
                    // owner is destroyed.
                    action.lifecycleOwner.let {
                        mediaSessionController.playbackState.observe(it, PlaybackStateHandler(this))

                        mediaSessionController.duration.observe(it, PlaybackDurationHandler(this))

                        mediaSessionController.position.observe(it, RadioProgressHandler(this))

                        managerLazy.value.observe(
                            it,
                            IssueCommandHandler(this, action.args)
                        )

                        // Pushes the stored rate, defaulting to 100 as in the PlaybackRate action,
                        // so the UI shows it before any button press.
                        val playbackRate = ServiceLocator.getInstance().getUserSettings().preferences
                            .getInt("playback_rate_v2", 100)
                        sendViewState(PlayerEvent.PlaybackRateEvent(playbackRate))

                        // Bus events pass through FlowableThrottleFirstTimed with a window of 500 ms on the given
                        // scheduler before reaching the handler. Math.max keeps the window at zero
                        // or above.
                        val events = RxBus.instance.listen(RadioBusEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        val unit = TimeUnit.MILLISECONDS
                        val scheduler = io.reactivex.schedulers.Schedulers.computation()
                        io.reactivex.internal.functions.ObjectHelper.requireNonNull(unit, "unit is null")
                        io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null")
                        val debounced = io.reactivex.internal.operators.flowable.FlowableThrottleFirstTimed(events, Math.max(0L, 500L), unit, scheduler)
                        val disposable = debounced.subscribe(RadioBusEventHandler(this))
                        // The subscription is kept in disposables, and it also ends when the
                        // lifecycle owner is destroyed.
                        disposables.add(disposable)
                        // Disposes the subscription when the owner is destroyed, even though the
                        // same disposable also stays in disposables.
                        it.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                            if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose()
                        })
                    }
                }
                is RadioEvent.IssueSelectedEvent -> {
                    // A string that does not match yyyyMMdd makes parse throw ParseException,
                    // which this method does not catch.
                    val date = SimpleDateFormat("yyyyMMdd", Locale.US).parse(action.issueDate)
                    val issue =
                        ServiceLocator.getInstance().getIssueService().getLocalIssueCopy(action.issueCid, date)

                    // Assigned even when the lookup returns null, which clears any previously
                    // selected issue.
                    controller = issue

                    // A new subscription is created only for a local issue with a PDF on a device
                    // that supports PDFs; otherwise the previous subscription is left as it was.
                    if (issue != null && PdfDocument.isPDFSupported() && issue.hasPdf()) {
                        subscription = ArticleExtraListener(issue, true)
                    }
                }
                is RadioEvent.TtsInstalledCommand -> mediaSessionController.sendCommand(
                    Bundle(),
                    action.command
                )
                // Called from onDestroy. It connects the session first, then stops the transport
                // only if a controller is already available.
                RadioEvent.ResumeEvent -> {
                    mediaSessionController.connection.connect()
                    mediaSessionController.controller?.apply {
                        transportControls.stop()
                    }
                }
                // Acts only when autoPlay is false.
                RadioEvent.CloseEvent -> {
                    if (autoPlay.not()) mediaController?.apply {
                        if (autoPlay) b() else c()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Returns the same lazily created instance as the viewModel property.
     */
    fun getViewModel() = viewModel

    /**
     * Buttons with a null runnable just close the dialog. The dialog has no title and cannot be
     * cancelled, so a button press is the only way to close it.
     */
    fun showConfirmDialog(
        message: String?,
        positive: String?,
        neutral: String?,
        positiveRunnable: Runnable?,
        cancelRunnable: Runnable?,
        stateRunnable: StateUpdateRunnable?
    ) {
        // Returns without a dialog while the host is finishing, so no dialog is built on an
        // activity that is going away.
        if (isFinishing) return

        AlertDialog.Builder(requireActivity())
            .setTitle(null as CharSequence?)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.btn_cancel)) { _, _ ->
                cancelRunnable?.run()
            }
            .setPositiveButton(positive) { _, _ ->
                positiveRunnable?.run()
            }
            .setNeutralButton(neutral) { dialogInterface, _ ->
                stateRunnable?.updateState(dialogInterface)
            }
            .show()
    }

    /**
     * 10000 sends the installed command directly. 10001 returns from the installer and starts a
     * data check that reports back as 10002. 10002 either sends the command or offers a reinstall,
     * which loops back through 10001, or cancel, which finishes the activity. Other codes go only
     * to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            10000 -> {
                onViewAction(RadioEvent.TtsInstalledCommand())
            }
            10001 -> {
                try {
                    val checkIntent = Intent()
                    checkIntent.action =
                        TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
                    startActivityForResult(checkIntent, 10002)
                } catch (e: Throwable) {
                    timber.log.Timber.e(e)
                }
            }
            10002 -> {
                if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                    onViewAction(RadioEvent.TtsInstalledCommand())
                } else {
                    showConfirmDialog(
                        getString(R.string.tts_not_installed),
                        getString(R.string.btn_ok),
                        null,
                        Runnable {
                            startTtsDataInstall(10001)
                        },
                        Runnable {
                            activity?.finish()
                        },
                        null
                    )
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The order helper's subscriptions are disposed and its listener cleared before ResumeEvent
     * connects the media session and stops playback.
     */
    override fun onDestroy() {
        super.onDestroy()
        orderHelper?.apply {
            disposables.dispose()
            if (listener != null) {
                listener = null
            }
        }
        onViewAction(RadioEvent.ResumeEvent)
    }

    /** The order helper of an issue the radio must buy first (ViewStateCollector's IssueBuyingRequired). */
    var playbackManager: OrderHelper? = null

    /**
     * Read-only alias for pagePreview; null until bindView has run.
     */
    val radioPagePreview: RadioPagePreview? get() = pagePreview

    /**
     * Delegates unchanged to onRadioAction.
     */
    fun handleRadioAction(action: RadioAction) = onRadioAction(action)

    /**
     * Delegates unchanged to onViewAction.
     */
    fun handleViewAction(action: RadioEvent) = onViewAction(action)

    companion object {

        const val DEFAULT_VALUE = 0

        // Minutes are not folded into hours, and only seconds are zero-padded: 3725 gives m=62 and
        // s=5, so the result is "62:05", and 45 gives "0:45".
        @JvmStatic
        fun formatTime(seconds: Int): String {
            val m = seconds / 60
            val s = seconds % 60
            return if (s < 10) "${m}:0$s" else "$m:$s"
        }
    }
}
