/*
 * Two tasks on the main thread drive the radio: loading an issue into an IssuePager, and speaking
 * whatever article that pager makes current. openIssue runs the loads on the io scheduler and
 * hands the result to start(), which swaps in the new pager and subscribes to it. Each position
 * change sets `current` and the session metadata, then speaks the article if `playing` is set. TTS
 * completion callbacks come back on the main thread and advance the pager, which closes the loop.
 * The `playing`, `ttsReady` and `current` fields are shared by the session callbacks, the TTS init
 * callback and the pager subscriptions.
 */
package com.evsanor.android.radio.v2.service

import android.app.NotificationManager
import android.os.Bundle
import android.os.ResultReceiver
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import app.articles.IssuePager
import app.di.ServiceLocator
import app.events.RadioBusEvent
import app.radio.RadioRepository
import bus.EventBus
import com.evsanor.android.core.net.ApiRequestBuilder
import com.evsanor.android.radio.events.DataProviderEvent
import com.google.gson.JsonElement
import com.nacion2.xalokpaper2.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import radio.model.ArticleInfo

/**
 * The radio: a media browser service whose session reads an issue's articles aloud with the
 * system's TextToSpeech. The radio screen's browser connects to it and sends
 * COMMAND_INIT_RADIO_PROVIDER with the issue (issue_cid, issue_date as yyyyMMdd,
 * issue_service_name): the service loads the issue's radio programme (RadioRepository: rows of
 * article ids) and those articles' texts (articles/GetItems), hands the programme (an IssuePager)
 * to the screen on the bus and reads its articles one after another, each when the one before is
 * spoken. The session's play, pause, stop, next, previous and speed control it; while it plays,
 * its notification on the radio channel shows the article with previous, pause and next.
 */
class RadioService : MediaBrowserServiceCompat() {

    /**
     * Created in onCreate; being lateinit, any use before that throws.
     */
    lateinit var session: MediaSessionCompat
    private var tts: TextToSpeech? = null
    /**
     * Stays false from each startTts() until the engine's init callback reports SUCCESS;
     * speakCurrent() sets the playing state but speaks nothing while it is false.
     */
    private var ttsReady = false
    private var pager: IssuePager? = null
    private var current: ArticleInfo? = null
    /**
     * The reader's intent to hear audio, independent of whether the engine is ready; the TTS init
     * callback and each position change check it before speaking.
     */
    private var playing = false
    private var speed = 1f
    /**
     * Holds the issue loads and is disposed only in onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the subscriptions to the current pager only; start() clears it so a replaced pager's
     * events can no longer drive speech or metadata.
     */
    private val programme = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "RadioService")
        session.setCallback(SessionCallback())
        session.setPlaybackState(state(PlaybackStateCompat.STATE_NONE))
        session.isActive = true
        // Publishing the token is what lets the screen's MediaBrowser connect and control the
        // session.
        sessionToken = session.sessionToken
        startTts()
    }

    private fun startTts() {
        // Also reached through COMMAND_TTS_INSTALLED, so any previous engine is shut down and
        // readiness reset before a new one is built.
        ttsReady = false
        tts?.shutdown()
        // If play was pressed before the engine was ready, the article is spoken here. The rate is
        // set again because the new engine does not have it.
        tts = TextToSpeech(this) { status ->
            ttsReady = status == TextToSpeech.SUCCESS
            if (ttsReady) {
                tts?.setSpeechRate(speed)
                if (playing) speakCurrent()
            } else {
                // No engine or no voice data: the screen starts the TTS data check.
                session.sendSessionEvent("SESSION_CHECK_TTS_INSTALLED", null)
            }
        }.apply {
            setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}

                override fun onDone(utteranceId: String?) {
                    // Progress callbacks come on the engine's thread; spoken() reads shared state
                    // and moves the pager, so it is posted to the main thread.
                    AndroidSchedulers.mainThread().scheduleDirect { spoken(utteranceId) }
                }

                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String?) {
                    // A failed utterance is handled like a finished one, so the programme moves on
                    // instead of stalling on that article.
                    AndroidSchedulers.mainThread().scheduleDirect { spoken(utteranceId) }
                }
            })
        }
    }

    /** An article was read to its end: the next one follows. */
    private fun spoken(utteranceId: String?) {
        // Utterance ids are article ids (see speakCurrent). A late callback for an article that is
        // no longer current therefore does not advance the pager a second time.
        if (playing && utteranceId != null && utteranceId == current?.id) pager?.next()
    }

    /**
     * The browse tree is a bare root with no children; clients control playback only through the
     * session.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        BrowserRoot("/", null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(ArrayList())
    }

    override fun onDestroy() {
        disposables.dispose()
        programme.dispose()
        tts?.shutdown()
        session.release()
        super.onDestroy()
    }

    /** Loads the issue's programme and starts reading it. */
    fun openIssue(args: Bundle) {
        // Without a cid or a date the command returns with no state change.
        val cid = args.getString("issue_cid") ?: return
        val date = args.getString("issue_date")?.let { SimpleDateFormat("yyyyMMdd", Locale.US).parse(it) } ?: return
        val locator = ServiceLocator.getInstance()
        val service = locator.getServiceManager().getServiceOrDefault(args.getString("issue_service_name"))
        val item = locator.getMyLibraryCatalog().findItem(cid, date)
        // Shown until the programme loads or fails.
        session.setPlaybackState(state(PlaybackStateCompat.STATE_BUFFERING))
        // Tiles are read row by row, each giving up to four article ids with nulls dropped. For
        // example, tiles (a,b,null,null) and (c,null,null,null) in row 0 give row [a,b,c].
        disposables.add(RadioRepository().loadRadio(service, cid, date)
            .flatMap { grid ->
                val rows = (0..grid.lastRowIndex()).map { row ->
                    (0..grid.lastColumnIndex(row)).flatMap { column ->
                        grid.tileAt(row, column)?.let { listOfNotNull(it.first, it.second, it.third, it.fourth) }.orEmpty()
                    }
                }
                val ids = rows.flatten()
                // With no ids no request is sent, and the pager gets no sections.
                if (ids.isEmpty()) Single.just(emptyList())
                else ApiRequestBuilder(service, "articles/GetItems")
                    .addParam("articles", ids.joinToString(","))
                    .addParam("pages", "")
                    .addParam("options", "1")
                    .getJson()
                    .map { json -> sections(rows, articles(json, item)) }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ sections -> start(IssuePager(cid, date, sections)) }, { error ->
                timber.log.Timber.e(error)
                // On a failed load the error state replaces buffering, and the screen is told by a
                // session event.
                session.setPlaybackState(state(PlaybackStateCompat.STATE_ERROR))
                session.sendSessionEvent("SESSION_PLAYER_UNKNOWN_ERROR", null)
            }))
    }

    private fun articles(json: JsonElement, item: app.dradavo.MyLibraryItem?): Map<String, ArticleInfo> {
        // A response that is not an object, or has no Articles array, gives no articles, so every
        // row is dropped.
        val list = json.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray("Articles") ?: return emptyMap()
        return list.filter { it.isJsonObject }.map { it.asJsonObject }.associate { a ->
            val id = a.get("Id")?.asString.orEmpty()
            val title = a.get("Title")?.takeIf { !it.isJsonNull }?.asString
            val blocks = a.getAsJsonArray("Blocks")?.mapNotNull { b ->
                b.takeIf { it.isJsonObject }?.asJsonObject?.get("Text")?.takeIf { !it.isJsonNull }?.asString
            }.orEmpty()
            val section = a.getAsJsonObject("Section")?.get("Name")?.takeIf { !it.isJsonNull }?.asString
            // The spoken text is the title followed by each block's text, one per line. A title T
            // with blocks x and y gives "T\nx\ny".
            id to ArticleInfo(id, title, (listOfNotNull(title) + blocks).joinToString("\n"), section, item?.getIssueDate(), item)
        }
    }

    /** Each row of the programme is a section, named after its first article's section. */
    private fun sections(rows: List<List<String>>, articles: Map<String, ArticleInfo>) =
        rows.map { row -> row.mapNotNull { articles[it] } }.filter { it.isNotEmpty() }.map { it.first().section to it }

    private fun start(newPager: IssuePager) {
        // The old pager's subscriptions end before it is released, so its last events cannot reach
        // this service.
        programme.clear()
        pager?.release()
        pager = newPager
        programme.add(newPager.positionChanges.subscribe { event ->
            current = event.info
            session.setMetadata(MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, event.info.id)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, event.info.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, event.info.libraryItem?.getTitle())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
                .build())
            // QUEUE_FLUSH in speakCurrent cuts off the previous article when the pager moves.
            if (playing) speakCurrent()
        })
        // When the pager reports no article, the radio stops and its notification goes away.
        programme.add(newPager.stateChanges.subscribe { hasArticle -> if (!hasArticle) stop() })
        EventBus.instance.post(RadioBusEvent(DataProviderEvent(newPager)))
        // Set before start() so that a position change the pager emits is spoken rather than only
        // shown.
        playing = true
        newPager.start()
    }

    private fun speakCurrent() {
        val article = current ?: return
        // Playing is reported even while the engine is not ready; the init callback supplies the
        // speech later.
        setState(PlaybackStateCompat.STATE_PLAYING)
        if (!ttsReady) return
        // The text falls back to the title, then to an empty string.
        tts?.speak(article.text ?: article.title ?: "", TextToSpeech.QUEUE_FLUSH, Bundle(), article.id)
    }

    private fun pause() {
        // Unlike stop(), a pause keeps the notification, now offering play.
        playing = false
        tts?.stop()
        setState(PlaybackStateCompat.STATE_PAUSED)
    }

    private fun stop() {
        playing = false
        tts?.stop()
        session.setPlaybackState(state(PlaybackStateCompat.STATE_STOPPED))
        // Removes the foreground notification; the cancel that follows also removes one posted
        // while not in the foreground.
        stopForeground(true)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(NOTIFICATION_ID)
    }

    private fun setState(value: Int) {
        session.setPlaybackState(state(value))
        // Keeps the notification's play/pause button in step with the session state.
        notifyPlayer(value == PlaybackStateCompat.STATE_PLAYING)
    }

    /**
     * Every action is always advertised, at position 0, with the current speed as the playback
     * speed.
     */
    private fun state(value: Int) = PlaybackStateCompat.Builder()
        .setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY_PAUSE or
            PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
        .setState(value, 0, speed)
        .build()

    /** The player's notification on the radio channel: the article, its issue, previous, play or pause, next. */
    private fun notifyPlayer(isPlaying: Boolean) {
        // Before any article is current there is nothing to show, so no notification is posted.
        val article = current ?: return
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_volume_up_black_24dp)
            .setContentTitle(article.title)
            .setContentText(article.libraryItem?.getTitle())
            .setOnlyAlertOnce(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_STOP))
            .addAction(R.drawable.ic_skip_previous_white_24dp, getString(R.string.accessibility_previous),
                MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
            .addAction(
                if (isPlaying) R.drawable.ic_pause_white_24dp else R.drawable.ic_play_arrow_white_24dp,
                getString(if (isPlaying) R.string.accessibility_pause else R.string.accessibility_play),
                MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_PLAY_PAUSE))
            .addAction(R.drawable.ic_skip_next_white_24dp, getString(R.string.accessibility_next),
                MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(session.sessionToken)
                .setShowActionsInCompactView(0, 1, 2))
            .build()
        // The service stays in the foreground only while playing. When paused it leaves the
        // foreground but keeps its notification (false) and posts it again.
        if (isPlaying) startForeground(NOTIFICATION_ID, notification)
        else {
            stopForeground(false)
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, notification)
        }
    }

    inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
            // Unknown commands are ignored, and the result receiver is never answered.
            when (command) {
                "COMMAND_INIT_RADIO_PROVIDER" -> openIssue(extras ?: Bundle())
                "COMMAND_TTS_INSTALLED" -> startTts()
            }
        }

        override fun onPlay() {
            playing = true
            // With no current article this only sets `playing`; the next position change then
            // speaks.
            speakCurrent()
        }

        override fun onPause() = pause()

        override fun onStop() = stop()

        override fun onSkipToNext() {
            // Speech follows from the pager's position-change subscription, not from here.
            pager?.next()
        }

        override fun onSkipToPrevious() {
            pager?.back()
        }

        override fun onSetPlaybackSpeed(speed: Float) {
            // Kept for state() and for any engine built later; the session state shows the new
            // speed only at the next state update.
            this@RadioService.speed = speed
            tts?.setSpeechRate(speed)
        }
    }

    companion object {
        /** The radio's notification channel (app.ui2.RadioChannelFactory, made at the app's start). */
        const val CHANNEL_ID = "com.evsanor.pressreader.android.channel_radio"
        /**
         * startForeground, notify and cancel all use this id, so they act on one notification.
         */
        const val NOTIFICATION_ID = 0x7261
    }
}
