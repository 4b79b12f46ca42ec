package accounts.onboarding

import android.view.View

/**
 * The push prompt's Allow: asks the system for the notification permission under [requestCode];
 * the answer (onRequestPermissionsResult) closes the prompt.
 */
class NotificationPermissionClickListener(private val dialog: PushNotificationsDialog, private val requestCode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        @Suppress("DEPRECATION")
        dialog.requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), requestCode)
    }
}
