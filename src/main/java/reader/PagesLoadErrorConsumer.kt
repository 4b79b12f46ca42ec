package reader

import com.evsanor.android.NewspaperView
import io.reactivex.functions.Consumer
import logging.Logger

/**
 * The page load failed: the error is logged and the reader closes with the missing files message
 * ([kind] 0, the reader's own load).
 */
class PagesLoadErrorConsumer(private val kind: Int, private val view: NewspaperView) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.error(error)
        if (!view.isFinishing) {
            view.showMissingFilesError()
        }
    }
}
