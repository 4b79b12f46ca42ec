package flow

import android.view.View
import com.evsanor.android.flow.base.FlowFragment

/**
 * The flow's listen tool: plays the first article visible in the list. [source] says which
 * button it is (0: the bottom bar's listen icon).
 */
class ListenClickListener(private val source: Int, private val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.playVisibleArticle()
    }
}
