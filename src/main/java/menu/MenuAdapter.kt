package menu

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.nacion2.xalokpaper2.R

/**
 * The rows of a popup menu ([ListenerHolder]s) for a [app.ui.widgets.Dialog2]. The list is the
 * caller's own: rows it adds or changes later show after notifyDataSetChanged().
 */
class MenuAdapter(context: Context?, private val items: List<ListenerHolder>) : BaseAdapter() {

    /** The screen the rows are made for; a fragment's context must be attached (non-null). */
    private val context: Context = requireNotNull(context)

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): ListenerHolder = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = 2

    override fun getItemViewType(position: Int): Int = if (items[position].isHeader) 1 else 0

    override fun areAllItemsEnabled(): Boolean = false

    override fun isEnabled(position: Int): Boolean {
        val item = items[position]
        return !item.isHeader && item.available
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        val layout = when {
            item.layoutRes != 0 -> item.layoutRes
            item.isHeader -> R.layout.popup_menu_header
            else -> R.layout.popup_menu_item
        }
        // A row is reused only when it was made from the same layout.
        val view = if (convertView != null && convertView.getTag(R.id.popup_menu_title) == layout) convertView
            else LayoutInflater.from(context).inflate(layout, parent, false).also { it.setTag(R.id.popup_menu_title, layout) }

        view.findViewById<TextView>(R.id.popup_menu_title)?.text = item.title
        view.findViewById<ImageView>(R.id.popup_menu_icon)?.let {
            if (item.icon != 0) {
                it.setImageResource(item.icon)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        view.findViewById<TextView>(R.id.popup_menu_value)?.let {
            it.text = item.value
            it.visibility = if (TextUtils.isEmpty(item.value)) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.popup_menu_subtitle)?.let {
            // An action that needs a connection says so while it cannot run.
            val subtitle = if (!item.available && item.onlineOnly) context.getString(R.string.popup_menu_online_only) else item.subtitle
            it.text = subtitle
            it.visibility = if (TextUtils.isEmpty(subtitle)) View.GONE else View.VISIBLE
        }
        view.isEnabled = isEnabled(position)
        view.alpha = if (item.isHeader || item.available) 1f else 0.4f
        return view
    }
}
