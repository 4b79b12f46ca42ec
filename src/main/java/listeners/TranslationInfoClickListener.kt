package listeners

import android.view.View
import app.di.ServiceLocator
import com.evsanor.android.flow.base.FlowFragment
import com.nacion2.xalokpaper2.R

/**
 * The info icon of a flow's translation notice ([kind] 1, in the flow's [root] view): the
 * machine-translation disclaimer in a dialog.
 */
class TranslationInfoClickListener(private val kind: Int, private val root: View, private val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = fragment.context ?: root.context
        ServiceLocator.getInstance().dialogFactory.createDialog(
            context,
            context.getString(R.string.translation_disclaimer_title),
            context.getString(R.string.translation_disclaimer)
        ).show()
    }
}
