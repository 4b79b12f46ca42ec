package app.popup

import android.os.Bundle
import app.web.BaseFragment

/**
 * The debug pop-up screen. NavigationRouter.openDebugPopup pushes it onto a router with the
 * section to open under "open_section" (1 when none is given) and whether debug commands are
 * offered under "debug_enabled" in its arguments; its back button returns through the router
 * (app.popup2.ClickDispatcher).
 */
class PopupFragment(args: Bundle?) : BaseFragment(args) {
    /** The fragment manager recreates the screen through this one; the arguments are restored. */
    constructor() : this(null)
}
