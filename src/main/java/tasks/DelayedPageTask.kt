package tasks

import com.evsanor.android.NewspaperView

/**
 * Posted by the page reader when a page is turned to: [kind] 1, once the page stayed shown for the
 * configured page tracking delay, it counts as read.
 */
class DelayedPageTask(private val kind: Int, private val listener: NewspaperView.RenderViewListener) : Runnable {
    override fun run() {
        if (kind == 1) {
            listener.onPageRead()
        }
    }
}
