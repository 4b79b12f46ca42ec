package flow

import android.view.View
import com.evsanor.android.flow.base.FlowFragment
import dialogs.PersonalizationDialog

/**
 * The flow's font tool: opens the text size dialog. [source] says which button it is (0: the
 * bottom bar's font icon).
 */
class FontClickListener(private val source: Int, private val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        PersonalizationDialog(fragment.requireContext()).show()
    }
}
