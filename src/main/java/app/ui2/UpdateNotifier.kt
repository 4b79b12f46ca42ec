/*
 * Checks for an in-app update when created. While online, at most once per ask interval, it starts
 * an update flow of type 1 or 0 based on priority and staleness. It also listens to install states
 * itself, showing a restart snackbar once the update is downloaded or an error snackbar if it
 * fails. installState records the type of the last flow started, and StateListener reads it to
 * choose between showing the snackbar and restarting a type-1 flow. Snackbars are anchored on the
 * activity's R.id.title view.
 */
package app.ui2

import android.app.Activity
import android.graphics.Color
import android.view.View
import app.di.ServiceLocator
import app.providers.UserSettings
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.nacion2.xalokpaper2.R

/**
 * Asks for in-app updates and shows the state of their installation in a snackbar.
 */
class UpdateNotifier(val activity: Activity) : InstallStateUpdatedListener {

    val appUpdateManager: AppUpdateManager
    /**
     * Type of the last flow started by startUpdate; it is 0 both before any flow and after a
     * type-0 flow.
     */
    var installState = 0
    val settings: UserSettings = ServiceLocator.getInstance().getUserSettings()
    /**
     * Int arithmetic: 4 × 86,400,000 = 345,600,000 ms, well within Int range.
     */
    val askIntervalMillis =  4 * 24 * 60 * 60 * 1000 // every 4 days
    /**
     * Passed to startUpdateFlowForResult as the request code, so the activity receives the flow's
     * result under code 500.
     */
    val retryDelay = 500
    /** The request code of the update flow (startUpdate passes retryDelay as it). */
    val requestCode: Int
        get() = retryDelay
    /**
     * Minimum clientVersionStalenessDays before a low-priority update uses type 1.
     */
    val minAskVersion = 20

    init {
        // The factory keeps one shared manager, so concurrent notifiers never build two.
        // The application context is preferred so the shared instance does not hold this
        // activity. The activity is used only when that context is null.
        val applicationContext = activity.applicationContext
        appUpdateManager = AppUpdateManagerFactory.create(applicationContext ?: activity)
        // The task resolves asynchronously, and the listener below runs only on success, so a
        // failed query starts nothing.
        val info = appUpdateManager.appUpdateInfo
        val consumer = OnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            when {
                // Offline, the result is dropped and no ask time is recorded.
                NetworkUtils.isInternetConnected() -> {

                    val lastAskTime = settings.preferences.getLong("update_version_last_time_ask", 0L)
                    val preferences = settings.preferences

                    // Asks when never asked before or when more than the interval has passed, e.g.
                    // asked 5 days ago gives 432,000,000 ms, above 345,600,000; availability must
                    // also equal 2.
                    if ((lastAskTime == 0L || System.currentTimeMillis() - preferences.getLong("update_version_last_time_ask", 0L) > askIntervalMillis)
                        && appUpdateInfo.updateAvailability() == 2
                    ) {
                        // The ask time is stored before a type is chosen, so the interval restarts
                        // even if neither type is allowed.
                        preferences.edit().putLong("update_version_last_time_ask", System.currentTimeMillis()).apply()

                        // Priority above 3 prefers type 1 and falls back to type 0.
                        if (appUpdateInfo.updatePriority() > 3) {
                            when {
                                appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1)) -> startUpdate(this, appUpdateInfo, 1)
                                appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0)) -> startUpdate(this, appUpdateInfo, 0)
                            }
                        } else {
                            val staleness = appUpdateInfo.clientVersionStalenessDays()
                            when {
                                // Type 1 only when staleness is known and at least 20 days; a null
                                // staleness or 19 days falls through to type 0.
                                staleness != null && staleness >= minAskVersion && appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1)) -> {
                                    startUpdate(this, appUpdateInfo, 1)
                                }
                                appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0)) -> startUpdate(this, appUpdateInfo, 0)
                            }
                        }
                    }
                }
            }
            Unit
        }
        info.addOnSuccessListener(consumer)
        // Registers this notifier so install states arrive in onStateUpdate().
        appUpdateManager.registerListener(this)
    }

    override fun onStateUpdate(state: InstallState) {
        when (state.installStatus()) {
            // downloaded
            11 -> showDownloadedSnackbar()
            // failed
            5 -> {
                // The activity's layout must contain R.id.title; otherwise findViewById gives null
                // and Snackbar.make throws.
                val updateCanceled = activity.findViewById<View>(R.id.title)
                val snackbar = Snackbar.make(
                    updateCanceled,
                    updateCanceled.resources.getText(R.string.update_failed),
                    -2
                )
                ((snackbar.view as android.view.ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView.setTextColor(Color.WHITE)
                snackbar.show()
                timber.log.Timber.e("Update installation failed with result code: ${state.installErrorCode()}")
            }
            else -> {}
        }
    }

    /**
     * Shared by onStateUpdate and StateListener; the restart action is handled by
     * RestartClickListener, with its text set to white.
     */
    fun showDownloadedSnackbar() {
        val updateCanceled = activity.findViewById<View>(R.id.title)
        val snackbar = Snackbar.make(updateCanceled, updateCanceled.resources.getText(R.string.update_downloaded), -2)

        snackbar.setAction(snackbar.context.getText(R.string.restart), RestartClickListener(this@UpdateNotifier))
        ((snackbar.view as android.view.ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(Color.WHITE)
        snackbar.show()
    }

    companion object {
        @JvmStatic
        fun startUpdate(notifier: UpdateNotifier, ua: AppUpdateInfo, type: Int) {
            notifier.appUpdateManager.startUpdateFlowForResult(ua, type, notifier.activity, notifier.retryDelay)
            // installState is set only after the flow is requested, recording its type for
            // StateListener.
            notifier.installState = type
        }
    }
}
