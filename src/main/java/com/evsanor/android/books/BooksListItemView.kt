/*
 * Shows one catalog section made of a header with a section name and a see-all label, a row of
 * book cells, and a co-branding banner. A caller binds a BooksListItem with a saved scroll state.
 * The view turns its books into HubItem.SingleBook cells, puts HubItem.Loader before them when the
 * item has a next page, and installs a row listener that reports a row action to listener only in
 * that case. When a page arrives, updateListItem rebinds the row with the new item and keeps the
 * current scroll position. Book taps go to listener.onBookClicked.
 */
package com.evsanor.android.books

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.cobranding.presentation.CoBrandingBannerView
import com.evsanor.android.publications.model.HubItem
import com.evsanor.android.publications.view.BooksRowView
import com.evsanor.android.view.LoadingStatusView
import com.nacion2.xalokpaper2.R

import views.ViewVisibility as ViewHelper

import books.Book
import books.BooksListItem

class BooksListItemView : LinearLayout {

    /**
     * Stays null until a caller sets it, and every use goes through ?., so events are dropped
     * while it is null.
     */
    var listener: Listener? = null

    /**
     * All three constructors inflate the same layout into this view and assign the five view
     * fields. Their bodies are identical, so a change to one must be copied to the other two.
     */
    constructor(context: Context) : super(context) {
        val container = LayoutInflater.from(context).inflate(R.layout.view_books_catalog_item, this)
        booksHeader = container.findViewById(R.id.books_header)
        sectionName = container.findViewById<TextView>(R.id.section_name).apply {
            typeface = null
            setTextAppearance(R.style.TextAppearance_AppCompat_Title)
        }
        seeAll = container.findViewById(R.id.see_all)
        booksRowView = container.findViewById<BooksRowView>(R.id.books_row_view).apply {
            isNestedScrollingEnabled = false
        }
        coBrandingBannerView = container.findViewById(R.id.coBrandingBannerView)

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val container = LayoutInflater.from(context).inflate(R.layout.view_books_catalog_item, this)
        booksHeader = container.findViewById(R.id.books_header)
        sectionName = container.findViewById<TextView>(R.id.section_name).apply {
            typeface = null
            setTextAppearance(R.style.TextAppearance_AppCompat_Title)
        }
        seeAll = container.findViewById(R.id.see_all)
        booksRowView = container.findViewById<BooksRowView>(R.id.books_row_view).apply {
            isNestedScrollingEnabled = false
        }
        coBrandingBannerView = container.findViewById(R.id.coBrandingBannerView)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val container = LayoutInflater.from(context).inflate(R.layout.view_books_catalog_item, this)
        booksHeader = container.findViewById(R.id.books_header)
        sectionName = container.findViewById<TextView>(R.id.section_name).apply {
            typeface = null
            setTextAppearance(R.style.TextAppearance_AppCompat_Title)
        }
        seeAll = container.findViewById(R.id.see_all)
        booksRowView = container.findViewById<BooksRowView>(R.id.books_row_view).apply {
            isNestedScrollingEnabled = false
        }
        coBrandingBannerView = container.findViewById(R.id.coBrandingBannerView)
    }

    /**
     * These vals have no initializer and are assigned in each secondary constructor, which Kotlin
     * allows because the class has no primary constructor.
     */
    val booksHeader: View
    val sectionName: TextView
    val seeAll: TextView
    private val booksRowView: BooksRowView
    val coBrandingBannerView: CoBrandingBannerView

    /** The row's loading status (shown while its books load, hidden for a co-branding row). */
    val loadingStatusView: LoadingStatusView by lazy { findViewById(R.id.books_loading_status_view) }

    /** The row's scroll position, the adapter keeps it for the row's filter. */
    val recyclerState: Parcelable?
        @JvmName("recyclerStateValue") get() = getRecyclerState()

    /** Sets who hears the row's clicks. */
    @JvmName("assignListener")
    fun setListener(listener: Listener?) {
        // The JVM name is changed because the var listener's own setter already compiles to
        // setListener. Without it the two would clash.
        this.listener = listener
    }

    /**
     * Point's x is the cell width and y is the cell height. getDimensionPixelOffset converts each
     * dimension to whole pixels by truncating.
     */
    private fun getThumbnailSizePoint(): Point {
        val height = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
        val width = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)

        return Point(width, height)
    }

    /**
     * Uses the recyclerState passed in, so a caller can restore a row's earlier scroll position
     * when the view is reused.
     */
    fun bind(booksListItem: BooksListItem, recyclerState: Parcelable?) {
        booksRowView.setBooksRowListener(BindRowListener(booksListItem, this))
        val items = booksListItem.books.map {
            HubItem.SingleBook(it)
        }
        // The list is the optional loader followed by the books. For example, three books and a
        // non-null nextPage give Loader, b1, b2, b3, while a null nextPage gives only the three
        // books.
        booksRowView.bindBooks(
            getThumbnailSizePoint(),
            (if (booksListItem.nextPage != null) listOf<HubItem>(HubItem.Loader) else emptyList<HubItem>())
                .plus(items),
            false,
            { item ->
                listener?.onBookClicked(item)
            },
            recyclerState
        )

        // Makes the row visible and hides the banner, since a view reused from a co-branding row
        // may still show the banner.
        ViewHelper.show(booksRowView)
        ViewHelper.hide(coBrandingBannerView)
    }

    /**
     * Unlike bind, this reads the row's current scroll state before rebinding, so the position
     * survives the refresh. It also leaves view visibility unchanged.
     */
    fun updateListItem(updatedListItem: BooksListItem) {
        booksRowView.setBooksRowListener(UpdateRowListener(updatedListItem, this))
        val items = updatedListItem.books.map {
            HubItem.SingleBook(it)
        }
        booksRowView.bindBooks(
            getThumbnailSizePoint(),
            (if (updatedListItem.nextPage != null) listOf<HubItem>(HubItem.Loader) else emptyList<HubItem>())
                .plus(items),
            false,
            { item ->
                listener?.onBookClicked(item)
            },
            getRecyclerState()
        )
    }

    /**
     * Delegates to the row view. The recyclerState property reads the same value.
     */
    fun getRecyclerState(): Parcelable? {
        return booksRowView.getRecyclerState()
    }


    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * onBookClicked receives tapped books, and onListItemAction receives the item whose next page
     * a row action asks for.
     */
    interface Listener {

        fun onFilterClicked(filter: NewspaperFilter)

        fun onBookClicked(book: Book)

        fun onListItemAction(booksListItem: BooksListItem)

    }
}
