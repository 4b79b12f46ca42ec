/*
 * Shows a book's facts as cells built in code, with no layout file. Each Item pairs a string
 * resource id for the label with its value already turned into text. The adapter binds the item at
 * each position into a vertical cell of two text views. The list is taken at construction, and
 * this adapter never signals a change to it. All cells share one view type, so any holder can show
 * any item.
 */
package bookmetadata

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nacion2.xalokpaper2.R

/**
 * The row of facts under a book's details (pages, publication date, language, publisher, ISBN,
 * translator), one cell each: a small label over the value.
 */
class MetadataAdapter(private val items: List<Item>) : RecyclerView.Adapter<MetadataAdapter.CellHolder>() {

    /** One fact of the book. */
    sealed class Item(val label: Int, val value: String) {
        /** The book's number of pages. */
        class YearItem(pages: Int) : Item(R.string.book_metadata_pages, pages.toString())
        /**
         * The date is shown as given, with no formatting here.
         */
        class DateItem(date: String) : Item(R.string.book_metadata_published, date)
        class LanguageItem(language: String) : Item(R.string.book_metadata_language, language)
        class PublisherItem(publisher: String) : Item(R.string.book_metadata_publisher, publisher)
        class IsbnItem(isbn: String) : Item(R.string.book_metadata_isbn, isbn)
        class TranslatorItem(translator: String) : Item(R.string.book_metadata_translator, translator)
    }

    class CellHolder(val cell: LinearLayout, val label: TextView, val value: TextView) : RecyclerView.ViewHolder(cell)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder {
        val context = parent.context
        val cell = LinearLayout(context)
        cell.orientation = LinearLayout.VERTICAL
        cell.gravity = Gravity.CENTER_HORIZONTAL
        // Wrap content on both axes sizes each cell to its wider text, so a long ISBN widens only
        // its own cell.
        cell.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        val label = TextView(context)
        // Only the label gets the secondary colour; the value keeps the TextView's default.
        label.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorTextSecondary))
        val value = TextView(context)
        cell.addView(label)
        cell.addView(value)
        return CellHolder(cell, label, value)
    }

    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        val item = items[position]
        // setText with an Int looks the label up as a string resource, so label must be a resource
        // id, not text.
        holder.label.setText(item.label)
        holder.value.text = item.value
    }
}
