package popup

import android.widget.PopupMenu
import java.lang.ref.WeakReference

/**
 * The article screen's popups: the article menu shown now (held weakly, so a closed screen is not
 * kept), which goes when the screen does.
 */
object ArticlePopups {
    private var current: WeakReference<PopupMenu>? = null

    /** The menu shown from now on. */
    fun attach(menu: PopupMenu) {
        current = WeakReference(menu)
    }

    /** Closes the shown article menu; nothing when none is shown. */
    fun dismiss() {
        current?.get()?.dismiss()
        current = null
    }
}
