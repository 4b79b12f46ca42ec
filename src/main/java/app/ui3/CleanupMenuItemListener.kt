/*
 * Handles the clean-up menu entry by closing the popup and then showing a single-choice dialog of
 * keep-issues options, with the current setting preselected.
 */
package app.ui3

import androidx.appcompat.app.AlertDialog
import app.di.ServiceLocator
import app.ui.widgets.Dialog2
import app.ui2.ChoiceClickListener
import com.nacion2.xalokpaper2.R
import menu.ListenerHolder
import settings.ChoiceList

class CleanupMenuItemListener(private val popup: Dialog2, private val fragment: MyLibraryFragment) : ListenerHolder.DismissListener {
	override fun onItemClick(p: Int) {
		    popup.dismiss()
		    val act = fragment.activity
		    // Nothing is shown when the fragment is detached and has no activity.
		    if (act != null) {
			        val builder = AlertDialog.Builder(act, R.style.Theme_App_Info_Dialog_Alert)
			        builder.setTitle(R.string.pref_cleanup)
			val mcl = ChoiceList()
			        val labels = mcl.labels
			        val keepIssues = ServiceLocator.getInstance().userSettings.keepIssues
			        // the checked position of a matching value is counted from 1
			        var checked = 0
			        var position = 1
			        for (value in mcl.values) {
				            if (value == keepIssues) {
					                checked = position
					                break
				            }
				            position++
			        }
			        // The click listener gets the same ChoiceList instance that supplied the
			        // labels.
			        builder.setSingleChoiceItems(labels, checked, ChoiceClickListener(1, mcl))
			        builder.setNegativeButton(R.string.btn_cancel, DismissOnClickListener())
			        builder.show()
		    }
	}

}
