package reader

import com.evsanor.android.NewspaperView

/**
 * Places the reader's web viewer over the page again, posted while the layout (source 0)
 * or the page's display box (source 1) is not ready yet.
 */
class UpdateWebViewerTask(private val source: Int, private val view: NewspaperView) : Runnable {

    constructor(view: NewspaperView) : this(1, view)

    override fun run() {
        view.updateWebViewerLayout()
    }
}
