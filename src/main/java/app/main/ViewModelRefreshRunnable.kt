/*
 * Rx action that starts a device authorization check through Main's view model, skipped once the
 * activity is finishing.
 */
package app.main

import com.evsanor.android.oem.Main
import io.reactivex.functions.Action

class ViewModelRefreshRunnable(
    private val main: Main,
) : Action {
    override fun run() {
        if (!main.isFinishing) {
            main.viewModel.checkDeviceAuthorization(
                DeviceAuthorizationCallback(main.viewModel),
            )
        }
    }
}
