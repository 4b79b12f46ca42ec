package permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Answers whether the app holds a runtime permission (Main: location, for the mirovik search). */
class PermissionHelper(private val context: Context) {

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** The same answer under the name the notification-permission check uses. */
    fun hasPermission(permission: String): Boolean = isGranted(permission)
}
