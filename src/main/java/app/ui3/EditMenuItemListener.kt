/*
 * Closes the popup, turns on edit mode for the library screen, and publishes true on the view
 * model's edit-mode subject.
 */
package app.ui3

import app.ui.widgets.Dialog2
import menu.ListenerHolder

class EditMenuItemListener(private val popup: Dialog2, private val fragment: MyLibraryFragment) : ListenerHolder.DismissListener {
	override fun onItemClick(p: Int) {
		    popup.dismiss()
		    fragment.viewModel.editMode = true
		    fragment.viewModel.editModeSubject.onNext(true)
		    if (!fragment.viewModel.editMode) {
			        fragment.viewModel.selectedSet.clear()
		    }
	}

}
