package listeners

import android.content.DialogInterface
import app.authorization.DeviceAuthorizer
import com.evsanor.android.oem.Main

/**
 * The user gave up a connection or authorization dialog: Main closes (the app cannot start
 * without it); a DeviceAuthorizer ends its run as cancelled.
 */
class CancelListener(private val target: Any) : DialogInterface.OnCancelListener {

    fun onCancel() {
        when (target) {
            is Main -> target.finish()
            is DeviceAuthorizer -> target.onCancelled()
        }
    }

    override fun onCancel(dialog: DialogInterface?) {
        onCancel()
    }
}
