package dialogs

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import app.web.BaseFragment

/**
 * A no-connection dialog's settings button over a screen (kind 1): the device's network settings
 * open, and the screen closes.
 */
class SettingsClickListener(private val fragment: BaseFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val activity = fragment.activity ?: return
        activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        if (kind == 1) {
            fragment.finish()
        }
    }
}
