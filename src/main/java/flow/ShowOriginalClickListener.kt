package flow

import android.view.View
import com.evsanor.android.flow.base.FlowFragment
import translation.TranslationHolder

/**
 * The "show original" link of a flow's translation notice ([kind] 2): the flow goes back to the
 * articles' own language (a translation to no language).
 */
class ShowOriginalClickListener(private val kind: Int, private val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.onTranslationChanged(TranslationHolder.Translation(""))
    }
}
