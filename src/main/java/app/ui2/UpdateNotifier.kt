package app.ui2

import android.app.Activity
import android.graphics.Color
import android.view.View
import app.di.ServiceLocator
import app.providers.UserSettings
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.nacion2.xalokpaper2.R

/**
 * Asks for in-app updates and shows the state of their installation in a snackbar.
 */
class UpdateNotifier(val activity: Activity) : nd.a_2 {

    val appUpdateManager: ld.b_2
    var installState = 0
    val settings: UserSettings = ServiceLocator.getInstance().getUserSettings()
    /**
     * 4 days × 24 × 60 × 60 × 1000 = 345,600,000 ms, which fits in an Int.
     */
    val askIntervalMillis =  4 * 24 * 60 * 60 * 1000 // every 4 days
    val retryDelay = 500
    val minAskVersion = 20

    init {
        // The shared component is created once under the class lock, so concurrent notifiers never
        // build two.
        val component = synchronized(ld.d_2::class.java) {
            if (ld.d_2.a == null) {
                // The application context is preferred so the shared instance does not hold this
                // activity. The activity is used only when that context is null.
                val applicationContext = activity.applicationContext
                ld.d_2.a = ld.v_2(ld.i_2(applicationContext ?: activity))
            }
            ld.d_2.a
        }
        appUpdateManager = component.a.zza() as ld.b_2
        val info = appUpdateManager.b()
        val consumer = com.google.firebase.messaging.v_2(1, { appUpdateInfo: ld.a_2 ->
            when {
                NetworkUtils.isInternetConnected() -> {

                    val lastAskTime = settings.preferences.getLong("update_version_last_time_ask", 0L)
                    val preferences = settings.preferences

                    if ((lastAskTime == 0L || System.currentTimeMillis() - preferences.getLong("update_version_last_time_ask", 0L) > askIntervalMillis)
                        && appUpdateInfo.a == 2
                    ) {
                        // The ask time is saved before the update starts, so a declined or failed
                        // start still waits the full interval.
                        preferences.edit().putLong("update_version_last_time_ask", System.currentTimeMillis()).apply()

                        // Above 3, type 1 is preferred over type 0 with no check on c.
                        if (appUpdateInfo.d > 3) {
                            when {
                                appUpdateInfo.a(ld.c_2.c(1)) != null -> startUpdate(this, appUpdateInfo, 1)
                                appUpdateInfo.a(ld.c_2.c(0)) != null -> startUpdate(this, appUpdateInfo, 0)
                            }
                        } else {
                            val staleness = appUpdateInfo.c
                            when {
                                // Otherwise type 1 needs c to be at least minAskVersion, and the
                                // code falls back to type 0.
                                staleness != null && staleness >= minAskVersion && appUpdateInfo.a(ld.c_2.c(1)) != null -> {
                                    startUpdate(this, appUpdateInfo, 1)
                                }
                                appUpdateInfo.a(ld.c_2.c(0)) != null -> startUpdate(this, appUpdateInfo, 0)
                            }
                        }
                    }
                }
            }
            Unit
        })
        info.q(consumer)
        // Registers this notifier so install states arrive in a().
        appUpdateManager.e(this)
    }

    override fun a(state: nd.b_2) {
        when (state.c()) {
            // downloaded
            11 -> showDownloadedSnackbar()
            // failed
            5 -> {
                // Needs a view with id title in the current layout, because resources is read from
                // it unchecked.
                val updateCanceled = activity.findViewById<View>(R.id.title)
                val snackbar = Snackbar.h(
                    updateCanceled,
                    updateCanceled.resources.getText(R.string.update_failed),
                    -2
                )
                (snackbar.c.getChildAt(0) as SnackbarContentLayout).messageView.setTextColor(Color.WHITE)
                snackbar.j()
                timber.log.Timber.e("Update installation failed with result code: ${state.b()}")
            }
            else -> {}
        }
    }

    fun showDownloadedSnackbar() {
        val updateCanceled = activity.findViewById<View>(R.id.title)
        val snackbar = Snackbar.h(updateCanceled, updateCanceled.resources.getText(R.string.update_downloaded), -2)

        snackbar.i(snackbar.b.getText(R.string.restart), RestartClickListener(this@UpdateNotifier))
        (snackbar.c.getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(Color.WHITE)
        snackbar.j()
    }

    companion object {
        @JvmStatic
        fun startUpdate(notifier: UpdateNotifier, ua: ld.a_2, type: Int) {
            notifier.appUpdateManager.d(ua, type, notifier.activity, notifier.retryDelay)
            // StateListener reads this to decide what to do next. Type 0 cannot be told apart from
            // the initial value.
            notifier.installState = type
        }
    }
}
