package com.evsanor.android.publications.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.publications.listeners.BooksScrollListener
import books.Book
import com.bumptech.glide.Glide
import com.evsanor.android.publications.model.HubItem
import com.nacion2.xalokpaper2.R

/**
 * A horizontal row of book covers. A [HubItem.Loader] in the row stands for the row's next page:
 * once it scrolls into view the row's [BooksRowListener] is told, and loads it.
 */
class BooksRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Told when the row's loader cell comes into view. */
    interface BooksRowListener {
        fun onRowAction()
    }

    private val recyclerView = RecyclerView(context)
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val adapter = RowAdapter()
    private var listener: BooksRowListener? = null

    /** Set once the loader of the current items has been reported, so a page is asked for once. */
    private var loaderReported = false

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(BooksScrollListener(this))
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setBooksRowListener(listener: BooksRowListener?) {
        this.listener = listener
    }

    /**
     * Shows [items] in cells of [size] (x the width, y the cover's height; half as large again
     * for a [standout] row). A tap on a book goes to [onBookClick]. [recyclerState], when given,
     * restores the row's scroll position.
     */
    fun bindBooks(
        size: Point,
        items: List<HubItem>,
        standout: Boolean,
        onBookClick: (Book) -> Unit,
        recyclerState: Parcelable?,
    ) {
        val scale = if (standout) 1.5f else 1f
        adapter.cellWidth = (size.x * scale).toInt()
        adapter.cellHeight = (size.y * scale).toInt()
        adapter.onBookClick = onBookClick
        adapter.items = items
        adapter.notifyDataSetChanged()
        loaderReported = false
        if (recyclerState != null) {
            layoutManager.onRestoreInstanceState(recyclerState)
        }
        // A loader already on screen after the bind asks for the next page at once.
        recyclerView.post { onListScrolled(this, recyclerView) }
    }

    /** The row's scroll position, for [bindBooks] to restore. */
    fun getRecyclerState(): Parcelable? = layoutManager.onSaveInstanceState()

    private class CellHolder(view: View) : RecyclerView.ViewHolder(view)

    private inner class RowAdapter : RecyclerView.Adapter<CellHolder>() {
        var items: List<HubItem> = emptyList()
        var cellWidth = 0
        var cellHeight = 0
        var onBookClick: (Book) -> Unit = {}

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int =
            if (items[position] is HubItem.Loader) TYPE_LOADER else TYPE_BOOK

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder {
            val margin = resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)
            if (viewType == TYPE_LOADER) {
                val cell = FrameLayout(parent.context)
                cell.layoutParams = RecyclerView.LayoutParams(cellWidth, cellHeight).apply { marginEnd = margin }
                cell.addView(ProgressBar(parent.context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
                return CellHolder(cell)
            }
            val cell = LinearLayout(parent.context)
            cell.orientation = LinearLayout.VERTICAL
            cell.layoutParams = RecyclerView.LayoutParams(cellWidth, RecyclerView.LayoutParams.WRAP_CONTENT).apply { marginEnd = margin }
            val cover = ImageView(parent.context)
            cover.scaleType = ImageView.ScaleType.CENTER_CROP
            cell.addView(cover, LinearLayout.LayoutParams(cellWidth, cellHeight))
            val title = TextView(parent.context)
            title.maxLines = 2
            cell.addView(title, LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.WRAP_CONTENT))
            return CellHolder(cell)
        }

        override fun onBindViewHolder(holder: CellHolder, position: Int) {
            // A recycled cell takes the size of the row's last bind, not the one it was made with.
            holder.itemView.layoutParams.width = cellWidth
            if (getItemViewType(position) == TYPE_LOADER) holder.itemView.layoutParams.height = cellHeight
            val item = items[position] as? HubItem.SingleBook ?: return
            val cell = holder.itemView as LinearLayout
            val cover = cell.getChildAt(0) as ImageView
            val title = cell.getChildAt(1) as TextView
            cover.layoutParams.apply { width = cellWidth; height = cellHeight }
            title.layoutParams.width = cellWidth
            title.text = item.book.title
            Glide.with(cover).load(item.book.previewUrl).placeholder(R.drawable.books_placeholder).into(cover)
            cell.setOnClickListener { onBookClick(item.book) }
        }
    }

    companion object {
        private const val TYPE_BOOK = 0
        private const val TYPE_LOADER = 1

        /** Tells the row's listener, once per bind, when the row's loader cell is on screen. */
        @JvmStatic
        fun onListScrolled(view: BooksRowView, recyclerView: RecyclerView) {
            val items = view.adapter.items
            val loader = items.indexOf(HubItem.Loader)
            if (loader < 0) return
            val first = view.layoutManager.findFirstVisibleItemPosition()
            val last = view.layoutManager.findLastVisibleItemPosition()
            if (first != RecyclerView.NO_POSITION && loader in first..last && !view.loaderReported) {
                view.loaderReported = true
                view.listener?.onRowAction()
            }
        }
    }
}
