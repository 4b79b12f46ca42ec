package tasks

import android.os.Handler
import android.os.Looper
import app.dradavo.IssueLayout
import com.evsanor.android.NewspaperView
import io.reactivex.functions.Consumer

/**
 * Hears an issue layout's changes. Kind 1: the reader (target, a NewspaperView) shows its page
 * again from the new layout, keeping its zoom; done on the main thread.
 */
class LayoutChangeCallback(private val kind: Int, private val target: Any) : Consumer<IssueLayout> {
    override fun accept(layout: IssueLayout) {
        when (kind) {
            1 -> {
                val view = target as NewspaperView
                Handler(Looper.getMainLooper()).post {
                    if (!view.isFinishing && view.renderView != null && view.issueItem?.layout != null) {
                        view.restoreRenderState()
                    }
                }
            }
        }
    }
}
