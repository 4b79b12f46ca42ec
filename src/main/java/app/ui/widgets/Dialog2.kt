package app.ui.widgets

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ListAdapter
import androidx.appcompat.widget.ListPopupWindow
import menu.ListenerHolder

/**
 * The app's popup menu: a list popup anchored to a view, showing [menu.MenuAdapter] rows. A click on
 * a row goes to [onItemClickListener] when one is set, otherwise to the row's own
 * [ListenerHolder.listener]; the listener closes the popup when the choice should close it.
 */
class Dialog2(context: Context) {

    /** The window itself (whether it is showing, its size). */
    val popupWindow: ListPopupWindow = ListPopupWindow(context)

    /** Replaces the rows' own listeners for every click (the hub's menu handles its rows itself). */
    var onItemClickListener: AdapterView.OnItemClickListener? = null

    init {
        popupWindow.isModal = true
        popupWindow.setOnItemClickListener { parent, view, position, id ->
            val listener = onItemClickListener
            if (listener != null) {
                listener.onItemClick(parent, view, position, id)
            } else {
                val item = parent.adapter.getItem(position)
                if (item is ListenerHolder) {
                    item.listener.onItemClick(position)
                }
            }
        }
    }

    /** The view the popup opens from. */
    var anchorView: View?
        get() = popupWindow.anchorView
        set(value) {
            popupWindow.anchorView = value
        }

    /** The same as [anchorView]. */
    var anchor: View?
        get() = anchorView
        set(value) {
            anchorView = value
        }

    /** Where the popup sits against its anchor (android.view.Gravity). */
    var gravity: Int = android.view.Gravity.NO_GRAVITY
        @JvmName("applyGravity") set(value) {
            field = value
            popupWindow.setDropDownGravity(value)
        }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun setAdapter(adapter: ListAdapter?) {
        popupWindow.setAdapter(adapter)
    }

    fun setWidth(width: Int) {
        popupWindow.width = width
    }

    fun setVerticalOffset(offset: Int) {
        popupWindow.verticalOffset = offset
    }

    fun show() {
        popupWindow.show()
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    companion object {
        /** A popup for the given screen; a fragment's context must be attached (non-null). */
        @JvmStatic
        fun create(context: Context?): Dialog2 = Dialog2(requireNotNull(context))
    }
}
