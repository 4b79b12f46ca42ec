package flow

import android.view.View
import com.evsanor.android.flow.base.FlowFragment

/**
 * The flow's back icon: tells the flow's host that the user went back.
 */
class BackClickListener(private val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.internalListener.onBack()
    }
}
