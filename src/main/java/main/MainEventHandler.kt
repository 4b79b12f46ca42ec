package main

import android.os.Bundle
import app.di.ServiceLocator
import com.evsanor.android.oem.Main
import com.evsanor.android.oem.MainViewEvent

/**
 * Carries out what SplashViewModel.events asks of the start screen: sign-in (over the content, on
 * the dialog router), a destination or a restart. The splash's own states (LoadedState,
 * EmptyState) are not for Main. OpenSubscription waits for the subscription screens (the login
 * flow's showSubscriptions, as FreeTrialClickListener opens them), which are not in the build yet.
 */
class MainEventHandler(private val main: Main) : (MainViewEvent?) -> Unit {
    override fun invoke(event: MainViewEvent?) {
        val navigationController = ServiceLocator.getInstance().navigationController
        when (event) {
            is MainViewEvent.OpenAuthorization -> {
                val params = Bundle().apply { putBoolean("show_skip_button", event.closable) }
                navigationController.openAuthorization(main.getDialogRouterFragment(), params)
            }
            is MainViewEvent.OpenDestination -> {
                // The splash goes first; the destination then opens on the content router.
                main.viewModel.skipSplash()
                val router = main.getRouterFragment() ?: return
                when (event.destination) {
                    "DESTINATION_SCREEN_HOME" -> navigationController.openHome(router)
                    else -> main.openStartScreen()
                }
            }
            is MainViewEvent.Restart -> main.recreate()
            else -> {
            }
        }
    }
}
