package com.evsanor.android.publications.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import books.Book
import com.bumptech.glide.Glide
import com.evsanor.android.publications.model.HubItem
import com.nacion2.xalokpaper2.R

/**
 * A grid of books (a search's books tab): each cell its cover and title; a tap is the book picked.
 * Each cell bound tells the [listener] how far the list is shown, for it to load the next page.
 */
class BooksAdapter(private val listener: LoadMoreListener) : RecyclerView.Adapter<BooksAdapter.CellHolder>() {

    interface LoadMoreListener {
        /** The cell at [lastVisible] is shown, of [total] cells. */
        fun onLoadMore(lastVisible: Int, total: Int)

        fun onBookClick(book: Book)
    }

    class CellHolder(val cell: LinearLayout, val cover: ImageView, val title: TextView) : RecyclerView.ViewHolder(cell)

    private var items: List<HubItem.SingleBook> = emptyList()

    /** The books shown; null shows none. */
    fun setItems(items: List<HubItem.SingleBook>?) {
        this.items = items ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder {
        val cell = LinearLayout(parent.context)
        cell.orientation = LinearLayout.VERTICAL
        cell.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        val cover = ImageView(parent.context)
        cover.adjustViewBounds = true
        cell.addView(cover, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val title = TextView(parent.context)
        title.maxLines = 2
        cell.addView(title, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        return CellHolder(cell, cover, title)
    }

    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        val book = items[position].book
        holder.title.text = book.title
        Glide.with(holder.cover).load(book.previewUrl).placeholder(R.drawable.books_placeholder).into(holder.cover)
        holder.cell.setOnClickListener { listener.onBookClick(book) }
        listener.onLoadMore(position, itemCount)
    }
}
