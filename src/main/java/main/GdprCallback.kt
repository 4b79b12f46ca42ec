package main

import com.evsanor.android.oem.MainViewEvent
import com.evsanor.android.oem.SplashViewModel
import deviceauth.ConnectionType

/**
 * Gets the device's authorization loaded after the user accepted the consent (Main's
 * onTryForFreeClicked, which asked as a guest). A device that is authorized by now restarts, as an
 * authorized one does at once; otherwise the splash goes and the start screen opens.
 */
class GdprCallback(private val viewModel: SplashViewModel) : (ConnectionType) -> Unit {
    override fun invoke(type: ConnectionType) {
        if (viewModel.isAuthorized()) {
            viewModel.events.value = MainViewEvent.Restart()
        } else {
            viewModel.proceed()
        }
    }
}
