package reader

import app.ui.widgets.Dialog2
import com.evsanor.android.NewspaperView
import menu.ListenerHolder

/**
 * The reader settings popup's full screen rows. [kind] 0: "Full screen" turns full screen on or off
 * ("full_screen"); the reader is made again, as its padding and bars are laid out for the mode.
 * [kind] 1: "Show highlights in full screen" ("highlights_in_full_screen", on when unset); the page
 * is redrawn.
 */
class FullscreenClickListener(private val kind: Int, private val view: NewspaperView, private val dialog: Dialog2?) :
    ListenerHolder.DismissListener {

    override fun onDismiss(which: Int) {
        view.dismissAndAdvance(dialog)
        val settings = view.appSettings
        if (kind == 0) {
            settings.fullScreen = !settings.fullScreen
            settings.prefs.edit().putBoolean("full_screen", settings.fullScreen).apply()
            view.recreate()
        } else {
            settings.highlightsInFullScreen = !settings.highlightsInFullScreen
            settings.prefs.edit().putBoolean("highlights_in_full_screen", settings.highlightsInFullScreen).apply()
            view.renderView?.invalidate()
        }
    }
}
