package listeners

import app.authorization.DeviceAuthorizer
import app.ui2.ConnectionDialog
import com.evsanor.android.oem.Main

/**
 * "Retry" after a failed connection: Main starts its device authorization again; a
 * DeviceAuthorizer authorizes again.
 */
class RetryListener(private val target: Any) : ConnectionDialog.RetryCallback {

    fun onRetry() {
        when (target) {
            is Main -> target.startAuthorization()
            is DeviceAuthorizer -> target.authorize()
        }
    }

    override fun run() {
        onRetry()
    }
}
