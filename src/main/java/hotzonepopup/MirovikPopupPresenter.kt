package hotzonepopup

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.mirovik.Settings
import com.nacion2.xalokpaper2.R

/**
 * Shows the mirovik (sponsored hotspot) notice at the top of [activity]'s window: "you are
 * reading in <sponsor>'s hotspot". A notice comes from [update] with each new mirovik state; one
 * that [host] does not allow now waits in [deferredPopup] (Main shows it later). The notices of
 * the app not shown yet come from [attach] (the PopupManager's list).
 */
class MirovikPopupPresenter {

    var activity: Activity? = null
    var host: MirovikPopupHost? = null

    /** The notice to show once the host allows it. */
    var deferredPopup: MirovikPopup? = null

    private var pending: MutableList<MirovikPopup>? = null
    private var window: PopupWindow? = null
    private var shownId: String? = null

    /** Takes the notices waiting in [popups]; the first is shown (or deferred), and later ones go there too. */
    fun attach(popups: MutableList<MirovikPopup>) {
        pending = popups
        val first = synchronized(popups) { popups.firstOrNull()?.also { popups.remove(it) } } ?: return
        offer(first)
    }

    /**
     * A new mirovik state: entering a mirovik whose sponsor info is shown gives one notice (once
     * per mirovik); leaving it takes the notice down.
     */
    fun update(settings: Settings) {
        if (!settings.showInfo) {
            shownId = null
            deferredPopup = null
            dismiss()
            return
        }
        if (settings.id == shownId) return
        shownId = settings.id
        offer(MirovikPopup(settings))
    }

    private fun offer(popup: MirovikPopup) {
        val allowed = host?.isMirovikPopupAllowed() ?: false
        when {
            allowed && activity != null -> show(popup, true)
            host != null -> deferredPopup = popup
            else -> pending?.add(popup)
        }
    }

    /** Shows [popup] now, in place of any notice shown. [animate]: fade it in. */
    fun show(popup: MirovikPopup, animate: Boolean) {
        val activity = activity ?: return
        if (activity.isFinishing) return
        dismiss()
        val text = TextView(activity).apply {
            text = activity.getString(R.string.mirovik_popup_message, popup.settings.name ?: "")
            setBackgroundResource(android.R.drawable.toast_frame)
            gravity = Gravity.CENTER
            setOnClickListener { dismiss() }
        }
        val popupWindow = PopupWindow(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isOutsideTouchable = true
        if (animate) popupWindow.animationStyle = android.R.style.Animation_Toast
        val anchor = activity.window.decorView
        window = popupWindow
        anchor.post {
            if (window === popupWindow && anchor.windowToken != null) {
                popupWindow.showAtLocation(anchor, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
        }
    }

    /** Puts the shown notice back at the top of [decorView] after its layout changed. */
    fun relayout(decorView: View) {
        val popupWindow = window ?: return
        if (popupWindow.isShowing) {
            popupWindow.update(0, 0, decorView.width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun dismiss() {
        window?.dismiss()
        window = null
    }
}
