package popups

import android.widget.PopupWindow

/** Keeps a shown popup, which a click on its content dismisses. */
class PopupHolder(@JvmField val popup: PopupWindow)
