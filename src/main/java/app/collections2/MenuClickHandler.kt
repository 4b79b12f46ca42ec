/*
 * View click handler that switches on kind. Kind 0 sends message 100000 to the collections
 * fragment's handler. Kind 1 dispatches a ViewClicked action to an OrderFragment. Any other kind
 * forwards the click to the popup item's listener.
 */
package app.collections2

import android.view.View
import com.evsanor.android.ui.OrderAction
import com.evsanor.android.ui.OrderFragment
import menu.ListenerHolder as PopupMenuItem

class MenuClickHandler(val kind: Int, val target: Any) : View.OnClickListener {


	override fun onClick(v: View) {
		when (kind) {
			0 -> {
				target as CollectionsFragment.MenuHolder
				val collections = target.fragment
				// Position -1 means nothing is selected, so no message is sent.
				if (collections.selection.position != -1) {
					val handler = collections.handler
					handler.sendMessage(
						handler.obtainMessage(
							100000,
							-1,
							0
						)
					)
				}
			}
			1 -> {
				target as OrderFragment
				target.dispatchAction(OrderAction.ViewClicked())
			}
			else -> {
				target as PopupMenuItem
				target.listener.onItemClick()
			}
		}


	}


}
