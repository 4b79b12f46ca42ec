package dialogs

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import bus.EventBus
import com.nacion2.xalokpaper2.R
import events.PanelEvent

/**
 * The reading text's personalization: smaller and larger text buttons. Each tap posts the matching
 * panel event (FontDecrease, FontIncrease) for the open reader to apply; the dialog stays open so
 * the size can be stepped until the user closes it.
 */
class PersonalizationDialog(private val context: Context) {

    fun show() {
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            addView(stepButton(R.string.font_smaller, PanelEvent.PanelMode.FontDecrease))
            addView(stepButton(R.string.font_larger, PanelEvent.PanelMode.FontIncrease))
        }
        AlertDialog.Builder(context)
            .setTitle(R.string.btn_font_size)
            .setView(buttons)
            .setPositiveButton(R.string.btn_ok, null)
            .show()
    }

    private fun stepButton(label: Int, mode: PanelEvent.PanelMode): Button =
        Button(context).apply {
            setText(label)
            setOnClickListener { EventBus.post(PanelEvent(mode, it)) }
        }
}
