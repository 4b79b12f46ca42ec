package flowrouter

import android.view.View
import com.evsanor.android.flow.base.FlowRouterFragment
import tasks.LayoutRefreshTask

/**
 * The flow router's root view changed size (rotation, split screen): the flows it holds lay their
 * blocks out again for the new size, after the current layout pass.
 */
class RouterLayoutListener(private val router: FlowRouterFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) {
            return
        }
        val flow = router.getTopFlowFragment() ?: return
        v.post(LayoutRefreshTask(1, flow))
    }
}
