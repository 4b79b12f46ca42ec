/*
 * Turns a list of BooksListItem rows into BooksListItemView rows, each either a titled book row or
 * a co-branding banner. onBindViewHolder picks the header text and the see-all listener by item
 * type. It hands the item to the row view along with any state saved for its filter, then sets
 * see-all visibility from the screen width. onViewRecycled stores each row's inner state under its
 * filter before the holder is reused, so a later bind for that filter gets the saved state back.
 */
package com.evsanor.android.books

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.books.AuthorClickListener
import app.books.CategoryClickListener
import app.books.FeaturedClickListener
import app.books.MultiClickListener as JustAddedClickListener
import app.books.SeriesClickListener2 as SeriesClickListener
import catalog.CatalogClickListeners
import catalog.SectionClickListener
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.NewspaperFilter
import device.DeviceInfo
import books.BooksListItem
import views.ViewVisibility
import java.util.LinkedHashMap

class BooksListAdapter(private val listener: BooksListItemView.Listener) :
    RecyclerView.Adapter<BooksListAdapter.BooksViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter by itself; a refresh must be triggered
     * separately.
     */
    var items = listOf<BooksListItem>()
    /**
     * Keyed by filter rather than position, so saved state follows a row's filter even if rows
     * move; a later save for the same filter overwrites the earlier one.
     */
    private val recycledStates =LinkedHashMap<NewspaperFilter, Parcelable?>()

    inner class BooksViewHolder(view:BooksListItemView) :
        RecyclerView.ViewHolder(view) {
        // Remembered at bind time so onViewRecycled knows which key to store the state under.
        var filter: NewspaperFilter? = null
        val booksView: View = view

    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BooksViewHolder, position: Int) {
        var item = items[position]
        val filter = items[position].filter
        holder.filter = filter
        // Null when nothing has been saved for this filter yet, and the row view receives that
        // null as it is.
        val recycledState = recycledStates[filter]
        val view = holder.itemView as BooksListItemView
        val header = view.sectionName
        val coBrandingBannerView = view.coBrandingBannerView
        val seeAll = view.seeAll
        val loadingStatusView = view.loadingStatusView
        val booksHeader = view.booksHeader
        // Every book-row type shows the header and hides the banner. CoBranding does the reverse,
        // also hides the loading status view and never calls bind.
        when (item) {
            is BooksListItem.Featured -> {
                header.text = view.context.getString(R.string.featured)
                ViewVisibility.show(booksHeader)
                view.bind(item, recycledState)
                seeAll.setOnClickListener(FeaturedClickListener(0, view))
                ViewVisibility.hide(coBrandingBannerView)
            }
            is BooksListItem.NewReleases -> {
                header.text = view.context.getString(R.string.new_releases)
                ViewVisibility.show(booksHeader)
                view.bind(item, recycledState)
                seeAll.setOnClickListener(CatalogClickListeners(1, view))
                ViewVisibility.hide(coBrandingBannerView)
            }
            is BooksListItem.JustAdded -> {
                header.text = view.context.getString(R.string.just_added)
                ViewVisibility.show(booksHeader)
                view.bind(item, recycledState)
                seeAll.setOnClickListener(JustAddedClickListener(view, 0))
                ViewVisibility.hide(coBrandingBannerView)
            }
            is BooksListItem.Author -> {
                // A null author name becomes an empty string in both the header and the see-all
                // listener.
                val author = item.author.name?:""
                header.text = view.context.getString(R.string.more_by_author_format, author)
                ViewVisibility.show(booksHeader)
                view.bind(item, recycledState)
                seeAll.setOnClickListener(AuthorClickListener(view,author,item))
                ViewVisibility.hide(coBrandingBannerView)
            }
            is BooksListItem.Category -> {
                val genre = item.genre.name
                header.text = view.context.getString(R.string.more_genre_format, genre)
                ViewVisibility.show(booksHeader)
                view.bind(item, recycledState)
                seeAll.setOnClickListener(CategoryClickListener(view,genre,item))
                ViewVisibility.hide(coBrandingBannerView)
            }
            is BooksListItem.Series -> {
                val series = item.series.id
                header.text = view.context.getString(R.string.more_from_series)
                ViewVisibility.show(booksHeader)
                view.bind(item, recycledState)
                seeAll.setOnClickListener(SeriesClickListener(view,series,item,0))
                ViewVisibility.hide(coBrandingBannerView)
            }
            is BooksListItem.Section -> {
                header.text = item.category.name

                ViewVisibility.show(booksHeader)
                view.bind(item, recycledState)
                seeAll.setOnClickListener(
                    SectionClickListener(1, view,
                    item)
                )
                ViewVisibility.hide(coBrandingBannerView)
            }
            is BooksListItem.CoBranding -> {
                coBrandingBannerView.setBanner(item.banner)
                ViewVisibility.show(coBrandingBannerView)
                ViewVisibility.hide(booksHeader)
                ViewVisibility.hide(loadingStatusView)
            }
            else -> ViewVisibility.hide(coBrandingBannerView)
        }

        // "See all" is shown only when the row holds more books than fit on the screen width
        val w = DeviceInfo.get(view.context).x
        val cellWidth =
            view.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
        val cellSpacing = view.resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)
        val step = cellWidth + cellSpacing
        // Example: a 1080 px wide screen with 300 px cells and 20 px spacing gives a step of 320.
        // Integer division gives 1080 / 320 = 3, so columns is 4 and see-all shows only for rows
        // with 4 or more books.
        val columns = (w / step) + 1

        // Runs for every item type, CoBranding included, using that item's books list.
        if (item.books.size < columns) {
            seeAll.visibility = View.GONE
        } else {
            seeAll.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BooksViewHolder {
        // Every row gets the adapter's one listener, shared by all rows.
        val booksListItemView = BooksListItemView(parent.context).apply {
            layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            setListener(listener)
        }

        return BooksViewHolder(booksListItemView)
    }

    override fun onViewRecycled(holder: BooksViewHolder) {
        super.onViewRecycled(holder)
        val filter = holder.filter
        val view = holder.booksView
        // Holders that never had a filter set, and views of any other type, are skipped.
        if (view is BooksListItemView && filter != null) {
            recycledStates[filter] = view.recyclerState
            // Stops the row's loader so a recycled row does not leave it running.
            view.loadingStatusView.loader.stop()
        }
    }
}
