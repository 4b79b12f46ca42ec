/*
 * Opens the library overflow popup with two entries, edit and clean-up. Each entry is wired to a
 * listener that gets the same dialog so it can dismiss it. The clean-up summary shows the
 * keep-issues setting, where -1 means never. The popup is anchored to the menu view inside
 * anchorView and offset 16 dp vertically.
 */
package app.ui3

import android.view.View
import app.di.ServiceLocator
import app.ui.widgets.Dialog2
import com.nacion2.xalokpaper2.R
import device.DeviceInfo
import menu.ListenerHolder
import menu.MenuAdapter

class MenuClickListener(private val anchorView: View, private val fragment: MyLibraryFragment) : View.OnClickListener {
	override fun onClick(view: View) {
		    val dialog = Dialog2.create(anchorView.getContext())
		    val items = ArrayList<ListenerHolder>()
		    run {
			        // The edit entry uses the constructor with a leading 0 and no summary.
			        val item = ListenerHolder(0, R.drawable.i_edit_dark, anchorView.getContext().getString(R.string.edit), null, EditMenuItemListener(dialog, fragment))
			        item.layoutRes = R.layout.menu_list_item_light
			        items.add(item)
		    }
		    run {
			        val item = ListenerHolder(R.drawable.am_removeissues, anchorView.getContext().getString(R.string.pref_cleanup), null, false, CleanupMenuItemListener(dialog, fragment))
			        val keepIssues = ServiceLocator.getInstance().userSettings.keepIssues
			        // -1 selects the never text, and any other value, such as 5, is formatted into
			        // the keep-back-issues string.
			        if (keepIssues == -1) {
				            item.summary = anchorView.getContext().getString(R.string.cleanup_never)
			        } else {
				            item.summary = anchorView.getContext().getString(R.string.keep_back_issues, keepIssues)
			        }
			        item.layoutRes = R.layout.menu_list_item_light
			        items.add(item)
		    }
		    dialog.setAdapter(MenuAdapter(anchorView.getContext(), items))
		    dialog.anchorView = anchorView.findViewById(R.id.menu)
		    dialog.setVerticalOffset(DeviceInfo.dpToPx(16))
		    dialog.show()
	}

}
