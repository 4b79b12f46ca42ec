/*
 * Handles a close click by dismissing the channels fragment for ChannelsFragment.MODE, or
 * otherwise by invoking the settings item's click callback.
 */
package app.ui

import android.view.View
import com.evsanor.android.settings.ui.view.SettingsItemView

internal class DialogClickListener(
    val mode: Int,
    val target: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            ChannelsFragment.MODE -> (target as ChannelsFragment).dismiss()
            else -> (target as SettingsItemView).onClickCallback?.invoke()
        }
    }
}
