package listeners

import app.authorization.DeviceAuthorizer
import app.ui2.ConnectionDialog
import com.evsanor.android.oem.Main

/**
 * "Retry" after a failed connection: a DeviceAuthorizer authorizes again. Main (the connection
 * listener of its silent device registration, told when there is no connection) shows its
 * need-internet dialog, whose Retry starts the screen and the registration over.
 */
class RetryListener(private val target: Any) : ConnectionDialog.RetryCallback {

    fun onRetry() {
        when (target) {
            is Main -> target.showNoInternetDialog()
            is DeviceAuthorizer -> target.authorize()
        }
    }

    override fun run() {
        onRetry()
    }
}
