/*
 * One click listener class serves four unrelated targets. The integer kind given at construction
 * picks the behaviour and the type that target is cast to. Kind 0 finishes an
 * AuthorizationFragment, 1 opens a toolbar popup menu for a FlowFragment, and 2 empties a
 * LibraryViewModel selection. Any other kind passes the clicked view's ArticleImage tag to
 * ArticleImages.
 */
package accounts.onboarding

import android.view.View
import model.ArticleImage
import app.issues.LibraryViewModel
import menu.MenuAdapter
import app.ui.widgets.Dialog2
import device.DeviceInfo
import com.evsanor.android.flow.base.FlowFragment
import com.evsanor.android.reading.simple.ArticleImages

class ClickHandler(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val value = target as AuthorizationFragment
                value.finish()
            }
            1 -> {
                val value = target as FlowFragment
                val popup = Dialog2.create(value.context)
                val items = MenuAdapter(value.context, value.createToolbarItems())
                popup.setWidth(DeviceInfo.dpToPx(240))
                popup.gravity = android.view.Gravity.RIGHT
                popup.setAdapter(items)
                popup.anchor = value.menuNav
                popup.show()

                value.actionWindow = popup
            }
            2 -> {
                val value = target as LibraryViewModel
                // apply returns the set it cleared, so subscribers receive that same set instance,
                // now empty, rather than a new collection.
                val selected = value.selectedSet.apply {
                    clear()
                }

                value.selectedItems.onNext(selected)
            }
            else -> {
                (target as ArticleImages).bitmapGetter?.onImageClick(view.tag as ArticleImage)
            }
        }
    }
}
