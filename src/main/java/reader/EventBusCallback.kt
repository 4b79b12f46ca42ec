package reader

import appevents.IssueEvent
import com.evsanor.android.NewspaperView
import io.reactivex.functions.Consumer

/** The reader's listener on the core event bus: news of its own issue refresh its toolbars. */
class EventBusCallback(private val view: NewspaperView) : Consumer<Any> {
    override fun accept(event: Any) {
        if (view.isFinishing) return
        if (event is IssueEvent && event.item === view.issueItem) {
            view.updateToolbarState()
        }
    }
}
