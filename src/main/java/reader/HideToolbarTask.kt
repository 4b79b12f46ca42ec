package reader

import com.evsanor.android.NewspaperView

/**
 * Posted when the reader's toolbar is shown on a tablet: hides it again. [source] says who posted
 * it (0: the reader's toolbar).
 */
class HideToolbarTask(private val source: Int, private val view: NewspaperView) : Runnable {
    override fun run() {
        view.setToolbarVisible(false)
    }
}
