/*
 * Adapts a plain function to OrderHelper.BooleanCallback, running it only when onComplete reports
 * success; a false result is dropped.
 */
package app.ui2

class PermissionGrantCallback : OrderHelper.BooleanCallback {

    val onPermissionGranted: () -> Unit

    constructor(onPermissionGranted: () -> Unit) {
        this.onPermissionGranted = onPermissionGranted
    }

    override fun onComplete(success: Boolean) {
        if (success) onPermissionGranted.invoke()
    }
}
