package tasks

import com.evsanor.android.flow.base.FlowFragment

/**
 * Posted when a flow's view changes size: lays the flow's blocks out again for the new size.
 * [source] says who posted it (2: the flow's size-change listener).
 */
class LayoutRefreshTask(private val source: Int, private val fragment: FlowFragment) : Runnable {
    override fun run() {
        fragment.recyclerView?.adapter?.notifyDataSetChanged()
    }
}
