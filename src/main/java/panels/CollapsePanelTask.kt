package panels

import com.evsanor.android.NewspaperView

/**
 * Posted when media start on a page: the reader's bottom navigation panel collapses. [kind] says
 * who posted it (2: the media).
 */
class CollapsePanelTask(private val view: NewspaperView, private val kind: Int) : Runnable {
    override fun run() {
        if (!view.isFinishing) {
            view.bottomNavPanel?.collapse()
        }
    }
}
