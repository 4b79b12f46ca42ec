package popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import app.ui2.CatalogItem
import com.evsanor.android.core.RouterFragment
import java.text.DateFormat

/**
 * The home screen's menu of the hub publication's issues, dropped down from the toolbar's menu
 * button: one row per issue (its title and date), a tap hands the issue to [onIssueSelected]
 * (none: the menu only closes) for the screen of [router].
 */
class IssueListPopup(
    context: Context,
    val router: RouterFragment?,
    private val onIssueSelected: ((Any?) -> Unit)?,
) : PopupWindow(context) {

    private val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
    private var issues: List<*> = emptyList<Any>()

    init {
        val list = ListView(context)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            onIssueSelected?.invoke(issues.getOrNull(position))
            dismiss()
        }
        contentView = list
        // the theme's background under the list's rows, whose text follows the theme
        val background = TypedValue().also { context.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }
        setBackgroundDrawable(ColorDrawable(background.data))
        width = (280 * context.resources.displayMetrics.density).toInt()
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
    }

    /** Lists [data], the issues (catalog items: title and issue date). */
    fun setData(data: List<*>) {
        issues = data
        adapter.clear()
        val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
        adapter.addAll(data.map { issue ->
            if (issue is CatalogItem) {
                listOfNotNull(issue.title, issue.issueDate?.let { format.format(it) }).joinToString(" · ")
            } else {
                issue.toString()
            }
        })
    }
}
