package io

import android.content.Context
import android.graphics.Point
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui2.CatalogItem
import books.Book
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.HubItem
import com.evsanor.android.publications.model.HubItemView
import com.evsanor.android.publications.view.BooksRowView
import com.nacion2.xalokpaper2.R

/**
 * The publications hub's rows as the hub model makes them: a section ([HubItemView.PublicationsRow]:
 * its filter as the heading, then its publications side by side, [CELLS] to the list's width) and
 * the books row ([HubItemView.Books], its covers in a [BooksRowView]). Rows of other kinds the model
 * holds (banners) are left empty. A publication, a section's heading and a book go to [listener].
 */
class PublicationsAdapter(private val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onPublicationSelected(filter: NewspaperFilter, publication: CatalogItem)

        fun onHubFilterSelected(filter: HubItem.NewspaperFilter)

        fun onBookOpened(book: Book)
    }

    /** The rows shown. */
    val items: MutableList<Any> = ArrayList()

    /** The list's width the rows are sized for; the hub binds the rows again when it changes. */
    var cachedWidth = 0

    private class RowHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row)

    fun getItem(position: Int): Any = items[position]

    override fun getItemCount(): Int = items.size

    /** Shows [items] in place of the rows shown. */
    fun update(context: Context, items: List<Any>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = (items[position] as? HubItemView<*>)?.type ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val row = LinearLayout(context)
        row.orientation = LinearLayout.VERTICAL
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (viewType == TYPE_PUBLICATIONS || viewType == TYPE_BOOKS) {
            val padding = dp(context, 12f)
            val heading = TextView(context)
            heading.setPadding(padding, padding, padding, padding / 2)
            heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            row.addView(heading)
            if (viewType == TYPE_BOOKS) {
                row.addView(BooksRowView(context))
            } else {
                val scroller = HorizontalScrollView(context)
                scroller.addView(LinearLayout(context))
                row.addView(scroller)
            }
        }
        return RowHolder(row)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = (holder as RowHolder).row
        val context = row.context
        val cellWidth = cachedWidth / CELLS
        when (val item = items[position]) {
            is HubItemView.PublicationsRow -> {
                val filter = item.items.filterIsInstance<HubItem.NewspaperFilter>().first()
                val heading = row.getChildAt(0) as TextView
                heading.text = filter.filter.title.ifEmpty { context.getString(R.string.local_store_title) }
                heading.setOnClickListener { listener.onHubFilterSelected(filter) }
                val cells = (row.getChildAt(1) as HorizontalScrollView).getChildAt(0) as LinearLayout
                cells.removeAllViews()
                val padding = dp(context, 12f)
                for (publication in item.items.filterIsInstance<HubItem.Newspaper>()) {
                    val cell = TextView(context)
                    cell.text = publication.newspaper.title
                    cell.setPadding(padding, padding, padding, padding)
                    cell.setOnClickListener { listener.onPublicationSelected(filter.filter, publication.newspaper) }
                    cells.addView(cell, LinearLayout.LayoutParams(if (cellWidth > 0) cellWidth else ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            }
            is HubItemView.Books -> {
                (row.getChildAt(0) as TextView).setText(R.string.books)
                // a cover half as high again as it is wide
                (row.getChildAt(1) as BooksRowView).bindBooks(
                    Point(cellWidth, cellWidth * 3 / 2), item.items, item.standout, listener::onBookOpened, null
                )
            }
        }
    }

    private fun dp(context: Context, value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()

    private companion object {
        const val TYPE_BOOKS = 6
        const val TYPE_PUBLICATIONS = 7

        /** Publications and books across the list's width. */
        const val CELLS = 3
    }
}
