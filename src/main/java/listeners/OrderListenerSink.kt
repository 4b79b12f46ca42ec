package listeners

import com.evsanor.android.ui.IssuePresenter

/**
 * The order screen's entry in its presenter's listener registry: it stands for the screen while
 * the screen's view lives. OrderFragment adds a fresh one on each view creation, and the registry
 * is cleared when the view goes, so the presenter never reaches a view that is gone.
 */
class OrderListenerSink(private val registry: IssuePresenter.ListenerRegistry) : Callback
