package menu

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

/**
 * One row of the app's popup menus (the reader's settings, the toolbars' action menus, My Library's
 * menu): an icon, a title, an optional value shown at the row's end ("On"/"Off", a timeout) and a
 * subtitle under the title. [type] 1 is a section header (title only, not clickable); 0 is an item.
 * A click on an item goes to [listener] with the row's position; the listener dismisses the popup
 * itself when it should close.
 */
class ListenerHolder(
    @JvmField var type: Int,
    @DrawableRes @JvmField var icon: Int,
    @JvmField var title: String?,
    @JvmField var value: String?,
    listener: OnItemClickListener?
) {
    /** What a click on the row does; a row given none (a header) does nothing. */
    @JvmField val listener: OnItemClickListener = listener ?: OnItemClickListener { }

    /** An item row; [checked] is kept for rows that show a state rather than a value. */
    constructor(
        @DrawableRes icon: Int,
        title: String?,
        value: String?,
        checked: Boolean,
        listener: OnItemClickListener?
    ) : this(0, icon, title, value, listener) {
        this.checked = checked
    }

    @JvmField var checked: Boolean = false

    /** A save row's state: saved shows the row checked. */
    fun setSaved(saved: Boolean) {
        checked = saved
    }

    /** The second line under the title; empty or null shows none. */
    @JvmField var subtitle: String? = null

    /** The same line as [subtitle] (My Library's menu names it the summary). */
    var summary: String?
        get() = subtitle
        set(value) {
            subtitle = value
        }

    /** The row's layout; 0 uses the adapter's own. */
    @LayoutRes @JvmField var layoutRes: Int = 0

    /** False greys the row out and ignores its clicks (e.g. Listen while offline without TTS). */
    @JvmField var available: Boolean = true

    /** The action needs a connection; the row then says so under its title while it is not available. */
    @JvmField var onlineOnly: Boolean = false

    val isHeader: Boolean get() = type == 1

    /** What a click on a row does, given the row's position in the menu. */
    fun interface OnItemClickListener {
        fun onItemClick(position: Int)

        fun onItemClick() {
            onItemClick(0)
        }
    }

    /**
     * A row listener written as "the choice closes the menu": one of [onItemClick], [onDismiss] or
     * [dismissFlowDialog] (the flow's action menu) is implemented, the others pass to it.
     */
    interface DismissListener : OnItemClickListener {
        fun onDismiss(which: Int) {
            dismissFlowDialog(which)
        }

        fun dismissFlowDialog(mode: Int) {
            onItemClick(mode)
        }

        override fun onItemClick(position: Int) {
            onDismiss(position)
        }
    }
}
