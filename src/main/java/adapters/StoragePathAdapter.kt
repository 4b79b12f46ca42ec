package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView

/**
 * The rows of the settings' storage choice: each row's title, and its [Item.payload] (the storage
 * location it stands for), which the dialog's click listener reads.
 */
class StoragePathAdapter(private val context: Context, val items: List<Item>, private val selected: Int) : BaseAdapter() {

    class Item(val title: CharSequence, val payload: Any?)

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Item = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = (convertView ?: View.inflate(context, android.R.layout.simple_list_item_single_choice, null)) as CheckedTextView
        view.text = items[position].title
        view.isChecked = position == selected
        return view
    }
}
