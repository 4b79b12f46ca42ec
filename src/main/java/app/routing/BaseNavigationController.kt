package app.routing

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.navigation.NavigationItem
import app.navigation.NavigationTab
import com.evsanor.android.core.RouterFragment

/**
 * Builds the main screen's navigation bar: a subclass decides whether the bar is shown and which
 * tabs it holds (addTabs), and adds each through addTab. A tab shows its icon over its title;
 * the selected tab shows its selected icon. Tapping a tab selects it and runs its listener, which
 * opens the tab's screen on the content router.
 */
abstract class BaseNavigationController {

    /** The bar's state object (whether it is shown); the presenter creates it once. */
    abstract fun createState(): NavigationItem

    /** Whether the bar is shown at all. */
    abstract fun showsNavigation(): Boolean

    /** Adds the bar's tabs to root; their screens open on fragment, the content router. */
    abstract fun addTabs(fragment: RouterFragment?, context: Context, root: ViewGroup)

    /**
     * Adds one tab to root under the view id id, tagged with its tab. titleRes 0 leaves the tab
     * without a title (a configured title that names no string). The first tab added is selected.
     */
    fun addTab(
        id: Int,
        tab: NavigationTab,
        context: Context,
        root: ViewGroup,
        titleRes: Int,
        iconRes: Int,
        selectedIconRes: Int,
        listener: View.OnClickListener,
    ) {
        val item = LinearLayout(context).apply {
            this.id = id
            tag = tab
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            isClickable = true
            isFocusable = true
        }

        val icon = ImageView(context).apply {
            val drawable = StateListDrawable()
            ContextCompat.getDrawable(context, selectedIconRes)?.let {
                drawable.addState(intArrayOf(android.R.attr.state_selected), it)
            }
            ContextCompat.getDrawable(context, iconRes)?.let {
                drawable.addState(intArrayOf(), it)
            }
            setImageDrawable(drawable)
            // The icon follows the tab's selected state.
            isDuplicateParentStateEnabled = true
        }
        item.addView(icon, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))

        if (titleRes != 0) {
            val title = TextView(context).apply {
                setText(titleRes)
                gravity = Gravity.CENTER
                maxLines = 1
                isDuplicateParentStateEnabled = true
            }
            item.addView(title, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }

        item.setOnClickListener { view ->
            select(root, view)
            listener.onClick(view)
        }

        // In a horizontal bar the tabs share its width equally.
        val params = if (root is LinearLayout) {
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        } else {
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        root.addView(item, params)

        if (root.childCount == 1) {
            item.isSelected = true
        }
    }

    /** Marks view as the selected tab of root and every other tab as not selected. */
    private fun select(root: ViewGroup, view: View) {
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            child.isSelected = child === view
        }
    }
}
