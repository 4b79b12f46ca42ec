package actions

import actionmenu.ActionMenuListener
import actionmenu.ActionMenuSettings
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.dradavo.IssueTrackingInfo
import app.ui.widgets.Dialog2
import com.evsanor.android.core.Service
import com.nacion2.xalokpaper2.R
import menu.ListenerHolder
import menu.MenuAdapter
import model.Article

/**
 * The page reader's action menu: a popup at a point of the screen (or at [anchorView]) with the
 * entries [menuSettings] and the call allow; a choice goes to [listener], which the reader sets
 * before each call.
 */
class ArticleActionController(
    private val activity: Activity,
    @JvmField var article: Article?,
    @JvmField val issueInfo: IssueTrackingInfo?,
    @JvmField val service: Service?,
    settings: ActionMenuSettings?,
) {
    @JvmField var listener: ActionMenuListener? = null
    @JvmField val menuSettings: ActionMenuSettings = settings ?: ActionMenuSettings()

    /** The same settings, as the reader's page load turns the menu on and off. */
    @JvmField val settings: ActionMenuSettings = menuSettings
    @JvmField var anchorView: View? = null
    private var popup: Dialog2? = null
    private var pointAnchor: View? = null

    /**
     * Opens the menu at ([x], [y]) for [article] (null: the page) on page [pageNumber]: share when
     * [enableShare], and the settings entry. The copy, listen and the last two flags name entries
     * the page menu does not offer, so they add nothing here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun show(
        article: Article?,
        extra: Any?,
        fromPage: Boolean,
        enableShare: Boolean,
        enableCopy: Boolean,
        x: Int,
        y: Int,
        pageNumber: Int,
        enableListen: Boolean,
        flag1: Boolean,
        flag2: Boolean,
    ) {
        if (!menuSettings.enabled) return
        this.article = article
        val items = ArrayList<ListenerHolder>()
        if (enableShare) {
            items.add(ListenerHolder(0, activity.getString(R.string.reader_share), null, false) {
                dismiss()
                listener?.onShare()
            })
        }
        items.add(ListenerHolder(R.drawable.am_font, activity.getString(R.string.main_settings), null, false) {
            dismiss()
            listener?.onSettings()
        })
        open(items, x, y)
    }

    /** The menu for a tapped [article] (null: an empty area) at ([x], [y]). */
    fun showForArticle(article: Article?, extra: Any?, x: Int, y: Int, pageNumber: Int) {
        show(article, extra, false, true, menuSettings.copyEnabled, x, y, pageNumber, false, false, false)
    }

    /** Results of screens the menu opened come back here; the page menu opens none of its own. */
    @Suppress("UNUSED_PARAMETER")
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (activity.isFinishing) dismiss()
    }

    fun dismiss() {
        popup?.dismiss()
        popup = null
        val point = pointAnchor
        if (point != null) {
            (point.parent as? ViewGroup)?.removeView(point)
            pointAnchor = null
        }
    }

    private fun open(items: List<ListenerHolder>, x: Int, y: Int) {
        dismiss()
        var anchor = anchorView
        if (anchor == null) {
            // A one-pixel view at the point, so the popup opens there.
            val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            val point = View(activity)
            point.x = x.toFloat()
            point.y = y.toFloat()
            root.addView(point, FrameLayout.LayoutParams(1, 1))
            pointAnchor = point
            anchor = point
        }
        val dialog = Dialog2.create(activity)
        dialog.setAdapter(MenuAdapter(activity, items))
        dialog.anchorView = anchor
        dialog.setGravity(Gravity.START)
        popup = dialog
        dialog.show()
    }
}
