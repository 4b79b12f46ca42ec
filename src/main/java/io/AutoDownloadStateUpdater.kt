/*
 * Shows or hides a container according to the auto-download state and swaps the switch text:
 * cleared when enabled, the auto_download_new_issues string when disabled.
 */
package io

import android.view.View

import androidx.appcompat.widget.SwitchCompat

import com.nacion2.xalokpaper2.R
import com.evsanor.android.publications.adapter.PublicationCellViewHolder

class AutoDownloadStateUpdater(
    private val label: SwitchCompat,
    private val viewHolder: PublicationCellViewHolder,
    private val container: View,
) : (Boolean) -> Unit {
    override fun invoke(isAutoDownloadEnabled: Boolean) {
        label.text = if (isAutoDownloadEnabled) {
            null
        } else {
            viewHolder.itemView.context.getString(R.string.auto_download_new_issues)
        }
        container.visibility = if (isAutoDownloadEnabled) View.VISIBLE else View.GONE
    }
}
