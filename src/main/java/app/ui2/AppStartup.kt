/*
 * Runs the app's start-up work from a built ServiceLocator: it logs the saved version name, turns
 * on WebView cookies, readies the main-thread handler and queues a cache cleanup for ten seconds
 * later. On API 26 and above it then creates the general, listen, downloading and breaking-news
 * notification channels if they are absent, and hands the general channel's id to
 * GoogleApiAvailability. CacheCleanupTask runs on the common pool and clears old cache files,
 * including those older than seven days in the "temp" and "store_thumbnail" subdirectories.
 */
package app.ui2

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import app.di.ServiceLocator
import app.files.StorageCleaner
import app.threading.MainThread as MainThreadHandler
import com.google.android.gms.common.GoogleApiAvailability
import com.nacion2.xalokpaper2.R
import java.util.Calendar

object AppStartup {

    /** The start-up tasks, run by AppInitializer with the built locator. */
    @JvmStatic
    fun run(instance: ServiceLocator) = initialize(instance)

    /**
     * The order of steps matters: MainThreadHandler.init() has to run before getHandler() is used
     * to post the delayed cleanup.
     */
    fun initialize(instance: ServiceLocator) {
        val message = "Started version ${instance.settingsStore.saveVersionName}"
        timber.log.Timber.tag(instance.appContext.getString(R.string.app_name)).i(message)
        try {
            // Any Throwable from the cookie setup is logged, and start-up then goes on with the
            // remaining steps.
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.setAcceptFileSchemeCookies(true)
        } catch (t: Throwable) {
            timber.log.Timber.e(t)
        }
        MainThreadHandler.init()

        // The delay is 10000 ms, or 10 s after start-up; the cleanup itself runs on
        // ThreadPoolHelper.COMMON rather than on the main thread.
        MainThreadHandler.getHandler().postDelayed({ ThreadPoolHelper.COMMON.execute(CacheCleanupTask()) }, 10000)

        val context = instance.appContext
        // Notification channels exist only from API 26, so on older devices this whole block,
        // including the GoogleApiAvailability call, is skipped.
        if (Build.VERSION.SDK_INT >= 26) {
            // The badge option is read once, and the same value is applied to each channel this
            // pass creates.
            val showBadge = ServiceLocator.getInstance().appConfig.options.showNotificationBadge
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (null != manager) {
                // Each channel is created only when the lookup finds none already present (each is
                // built first, so that its id is the one looked up).
                val defaultChannel = DefaultChannelFactory.createChannel(context.getString(R.string.general))
                if (manager.getNotificationChannel(defaultChannel.id) == null) {
                    val channel = defaultChannel
                    ChannelLightsHelper.enableLights(channel)

                    // Set after enableLights, so this color replaces any color set there.
                    channel.lightColor = context.getColor(R.color.main_green)
                    channel.setShowBadge(showBadge)
                    manager.createNotificationChannel(channel)
                }
                val radioChannel = RadioChannelFactory.createChannel(context.getString(R.string.btn_listen))
                if (manager.getNotificationChannel(radioChannel.id) == null) {
                    val channel = radioChannel
                    channel.setShowBadge(showBadge)
                    manager.createNotificationChannel(channel)
                }
                // The downloading and breaking-news channels are looked up through their
                // factories' getChannel(manager), and are built only when that lookup returns
                // null.
                if (DownloadChannelFactory.getChannel(manager) == null) {
                    val channel = DownloadChannelCreator.createChannel(context.getString(R.string.btn_downloading))
                    channel.setShowBadge(showBadge)
                    manager.createNotificationChannel(channel)
                }
                if (BreakingNewsChannelFactory.getChannel(manager) == null) {
                    val channel = BreakingNewsChannelCreator.createChannel(context.getString(R.string.breaking_news))
                    channel.lightColor = context.getColor(R.color.main_green)
                    channel.setShowBadge(showBadge)
                    manager.createNotificationChannel(channel)
                }
            }
            // hand the notification channel id to GoogleApiAvailability (the default channel's id;
            // it checks that the channel exists)
            GoogleApiAvailability.getInstance().setDefaultNotificationChannelId(context, DefaultChannelFactory.createChannel("").id)
        }
    }

    /**
     * Each cleanup step after the first runs in its own try, so a failure in one step is logged
     * and the later steps still run.
     */
    class CacheCleanupTask : ThreadPoolHelper.CancellableRunnable() {
        override fun run() {
            StorageUtils.deleteOldFiles(StorageUtils.getCacheDirectory())

            try {
                // The cutoff is seven calendar days before now; for example, a run at noon on the
                // 8th deletes files older than noon on the 1st.
                val now = Calendar.getInstance()
                now.add(Calendar.DATE, -7)
                StorageCleaner.deleteOlderThan(StorageUtils.getCacheSubdirectory("temp"), now.timeInMillis)
            } catch (t: Throwable) {
                timber.log.Timber.e(t)
            }

            try {
                StorageCleaner.cleanUpOldFiles()
            } catch (t: Throwable) {
                timber.log.Timber.e(t)
            }

            try {
                val now = Calendar.getInstance()
                now.add(Calendar.DATE, -7)
                StorageCleaner.deleteOlderThan(StorageUtils.getCacheSubdirectory("store_thumbnail"), now.timeInMillis)
            } catch (t: Throwable) {
                timber.log.Timber.e(t)
            }
        }
    }
}
