package reader

import com.evsanor.android.NewspaperView

/**
 * Posted after the reader closed its settings popup for a relayout (a rotation): opens it again
 * through the action menu's settings entry.
 */
class PopupDismissedTask(private val view: NewspaperView) : Runnable {
    override fun run() {
        if (!view.isFinishing) {
            view.actionController?.listener?.onSettings()
        }
    }
}
