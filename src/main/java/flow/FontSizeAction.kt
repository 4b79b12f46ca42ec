package flow

import android.content.Context
import com.evsanor.android.NewspaperView
import com.evsanor.android.flow.base.FlowFragment
import dialogs.PersonalizationDialog
import menu.ListenerHolder

/**
 * The "Font size" row of the flow's action menu (a [FlowFragment]) and of the reader's settings
 * popup (a [NewspaperView]): closes the menu and opens the text size dialog.
 */
class FontSizeAction private constructor(private val owner: Any) : ListenerHolder.OnItemClickListener {

    constructor(fragment: FlowFragment) : this(fragment as Any)

    constructor(view: NewspaperView) : this(view as Any)

    override fun onItemClick(position: Int) {
        val context: Context
        if (owner is FlowFragment) {
            owner.actionWindowOrNull?.dismiss()
            context = owner.requireContext()
        } else {
            owner as NewspaperView
            owner.settingsPopup?.dismiss()
            owner.settingsPopup = null
            context = owner
        }
        PersonalizationDialog(context).show()
    }
}
