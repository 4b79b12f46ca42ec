/*
 * Renders each state of the book details screen into the fragment's views. Loading shows the
 * status view and hides the content, Error hands the message to the status view and hides the
 * content, and Empty leaves everything as it is. Success rebuilds the page from the book: it
 * clears chips added by an earlier render, then fills the texts, thumbnail and sponsor logo. It
 * also creates clickable series, author and genre chips placed by constraint flows, and sets up
 * the metadata list, the more-books list and description expansion. Only at the end does it swap
 * the status view for the content.
 */
package app.books

import android.text.Html
import android.view.View
import android.widget.ImageView
import com.evsanor.android.books.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.imageloader.SizeRounder
import app.ui2.Resource
import app.viewmodel.hide
import app.viewmodel.show
import app.watermark.WatermarkDrawable
import bitmaptransform.ScaleTransformation
import bookmetadata.MetadataAdapter
import books.ContentAvailability
import com.bumptech.glide.Glide
import com.nacion2.xalokpaper2.R
import com.evsanor.android.books.BookAuthorTextView
import com.evsanor.android.books.BookCategoryTextView
import com.evsanor.android.books.BookDetailsFragment
import com.evsanor.android.books.BookDetailsFragmentDirections
import com.evsanor.android.books.BookSeriesTextView
import com.evsanor.android.books.BooksListAdapter
import com.evsanor.android.books.BooksListItemActions
import decoration.Divider
import decoration.SeparatorMargins
import decoration.VerticalSpacing
import displayutil.dpToPx
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as ImageTransform
import textutil.isNotNullOrBlank
import textutil.removeTag

class DetailsStateRenderer(private val fragment: BookDetailsFragment) :
    (Resource<BookDetailsViewModel.BookDetails>) -> Unit {

    override fun invoke(resource: Resource<BookDetailsViewModel.BookDetails>) {
        when (resource) {
            is Resource.Loading -> {
                // Every fragment view is nullable and reached with ?., so an absent view is
                // skipped rather than throwing.
                fragment.loadingStatusView?.let { loadingStatusView ->
                    loadingStatusView.showLoading(null)
                    loadingStatusView.show()
                }
                fragment.scrollView?.hide()
            }
            is Resource.Success -> {
                val details = resource.data
                val book = details.book
                // Chips from a previous Success render are still in the container and listed in
                // each flow's referencedIds, so they are removed first; otherwise a second render
                // would show every series, author and genre twice.
                fragment.seriesFlow?.referencedIds?.forEach { id ->
                    fragment.constraintContainer?.apply {
                        removeView(findViewById(id))
                    }
                }
                fragment.authorsFlow?.referencedIds?.forEach { id ->
                    fragment.constraintContainer?.apply {
                        removeView(findViewById(id))
                    }
                }
                fragment.genresFlow?.referencedIds?.forEach { id ->
                    fragment.constraintContainer?.apply {
                        removeView(findViewById(id))
                    }
                }
                fragment.toolbarTitle?.text = book.title
                fragment.toolbarSubtitle?.text = book.authorName
                // A view holds a single scroll change listener, so each render replaces the
                // listener rather than adding another.
                fragment.scrollView?.setOnScrollChangeListener(
                    ScrollVisibilityListener(fragment)
                )
                // The thumbnail width dimension, in pixels, goes through SizeRounder.nearestScale
                // and is appended to the preview URL as a width query. With no preview URL the
                // value stays null and the fallback branch below runs.
                val thumbnailUrl = book.previewUrl?.let {
                    "$it?width=${SizeRounder.nearestScale(
                        fragment.resources.getDimensionPixelOffset(R.dimen.book_details_thumbnail_width)
                    )}"
                }
                if (!thumbnailUrl.isNullOrEmpty()) {
                    // One WatermarkDrawable serves both as the placeholder while loading and as
                    // the image shown if loading fails.
                    val placeholder = WatermarkDrawable()
                    fragment.thumbnail?.let { imageView ->
                        Glide.with(fragment.requireActivity())
                            .load(thumbnailUrl)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(
                                ScaleTransformation(
                                    fragment.thumbnail?.layoutParams?.width ?: 0,
                                    fragment.thumbnail?.layoutParams?.height ?: 0
                                ),
                                ImageTransform(4.dpToPx())
                            )
                            .into(imageView)
                    }
                } else {
                    // Without a cover URL, a generic drawable is cropped to fill the view, and the
                    // title and author go into the thumbnail's own text views.
                    fragment.thumbnail?.setImageResource(R.drawable.books_placeholder)
                    fragment.thumbnail?.scaleType = ImageView.ScaleType.CENTER_CROP
                    fragment.thumbnailTitle?.text = book.title
                    fragment.thumbnailAuthor?.text = book.authorName
                }

                // Both sponsored availability variants carry a sponsorship, and the sponsor is
                // read from either one; any other availability yields no sponsor, which hides the
                // logo.
                val sponsor = when (val contentAvailability = details.contentAvailability) {
                    is ContentAvailability.Sponsored -> contentAvailability.sponsorship.sponsor
                    is ContentAvailability.SponsoredBook -> contentAvailability.sponsorship.sponsor
                    else -> null
                }
                if (sponsor != null) {
                    fragment.miroVikLogoView?.let { logoView ->
                        val sponsorName = sponsor.name
                        val broughtBy = logoView.context.getString(R.string.brought_to_you_by)
                        logoView.binding.broughtByText.text = broughtBy
                        logoView.binding.sponsorText.text = sponsorName
                        logoView.show()
                    }
                } else {
                    fragment.miroVikLogoView?.hide()
                }
                fragment.bookTitle?.text = book.title
                // The subtitle view is only shown here when the text is non-blank; this method
                // never hides it.
                if (book.subtitle.isNotNullOrBlank()) {
                    fragment.bookSubtitle?.text = book.subtitle
                    fragment.bookSubtitle?.show()
                }

                // These sets collect the generated ids for each chip row and are later handed to
                // the matching constraint flow, which lays the chips out.
                val series = mutableSetOf<Int>()
                book.series?.forEach {
                    val seriesTitle = it.name
                    val seriesNumber = it.number
                    // A series needs a name and a non-empty number. For example, a name with
                    // number 2 is formatted through books_details_series_format, while a null or
                    // empty number drops the series entirely.
                    if (seriesNumber != null && seriesTitle != null && seriesNumber.isNotEmpty()) {
                        val seriesStringBuilder = fragment.getString(
                            R.string.books_details_series_format,
                            seriesTitle,
                            seriesNumber
                        )
                        val seriesId = it.id

                        val seriesView = BookSeriesTextView(fragment.requireContext())
                        // A generated id is required because a flow refers to its members only by
                        // id.
                        seriesView.id = View.generateViewId()
                        seriesView.text = seriesStringBuilder
                        seriesView.setOnClickListener {
                            // The click reuses the formatted series string as the destination
                            // title, so the series screen shows the same text as the chip.
                            fragment.findNavController().navigate(
                                BookDetailsFragmentDirections.actionBookDetailsFragmentToBooksSeriesFragment(
                                    seriesTitle = seriesStringBuilder,
                                    seriesId = seriesId
                                )
                            )
                        }
                        series.add(seriesView.id)
                        // The chip is first added to the container, and the flow's referencedIds,
                        // assigned after the loop, then positions it.
                        fragment.constraintContainer?.addView(seriesView)
                    }
                }
                // referencedIds is only assigned when at least one series chip was built.
                if (series.isNotEmpty()) {
                    fragment.seriesFlow?.referencedIds = series.toIntArray()
                }

                val contributors = mutableSetOf<Int>()
                book.authors?.forEach { author ->
                    if (author.isVisible && author.name.isNotNullOrBlank()) {
                        val authorView = BookAuthorTextView(fragment.requireContext())
                        authorView.id = View.generateViewId()
                        authorView.text = author.name
                        authorView.setOnClickListener {
                            // The chip's own text, which is the author name, becomes the
                            // contributor screen title.
                            fragment.findNavController()
                                .navigate(
                                    BookDetailsFragmentDirections.actionBookDetailsFragmentToBookContributorFragment(
                                        title = authorView.text.toString(),
                                        contributorId = author.id
                                    )
                                )
                        }
                        contributors.add(authorView.id)
                        fragment.constraintContainer?.addView(authorView)
                    }
                }
                if (contributors.isNotEmpty()) {
                    fragment.authorsFlow?.referencedIds = contributors.toIntArray()
                }

                val genres = mutableSetOf<Int>()
                book.genres?.forEach { category ->
                    if (category.name != null) {
                        val genreView = BookCategoryTextView(fragment.requireContext())
                        genreView.id = View.generateViewId()
                        genreView.text = category.name
                        genreView.setOnClickListener {
                            fragment.findNavController().navigate(
                                BookDetailsFragmentDirections.actionBookDetailsFragmentToBookCategoryFragment(
                                    title = genreView.text.toString(),
                                    categoryId = category.id
                                )
                            )
                        }
                        genres.add(genreView.id)
                        fragment.constraintContainer?.addView(genreView)
                    }
                }
                if (genres.isNotEmpty()) {
                    fragment.genresFlow?.referencedIds = genres.toIntArray()
                }

                // The metadata shows as a horizontal list with Divider decorations between
                // entries. SeparatorMargins receives the top and bottom margin dimension resource
                // ids.
                fragment.detailsRecyclerView?.apply {
                    layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    addItemDecoration(
                        Divider(
                            context,
                            SeparatorMargins(
                                R.dimen.book_details_separator_margin_top,
                                R.dimen.book_details_separator_margin_bottom,
                                5
                            ),
                            Divider.Orientation.HORIZONTAL
                        )
                    )

                    // Items are added in a fixed order, and only for fields the book has. For
                    // example, a book with just an ISBN and a language yields two entries,
                    // language first.
                    val items = mutableListOf<MetadataAdapter.Item>()
                    book.pages?.let {
                        items.add(MetadataAdapter.Item.YearItem(it.toInt()))
                    }
                    book.publicationDate?.let {
                        items.add(MetadataAdapter.Item.DateItem(it))
                    }
                    book.language?.let {
                        items.add(MetadataAdapter.Item.LanguageItem(it))
                    }
                    book.publisher?.name?.let {
                        items.add(MetadataAdapter.Item.PublisherItem(it))
                    }
                    book.isbn?.let {
                        items.add(MetadataAdapter.Item.IsbnItem(it))
                    }
                    book.translator?.name?.let {
                        items.add(MetadataAdapter.Item.TranslatorItem(it))
                    }

                    adapter = MetadataAdapter(items)
                }
                fragment.bookDescription?.apply {
                    // The opening and closing paragraph tags are passed to removeTag before the
                    // rest is parsed as compact HTML. A null description becomes an empty string
                    // and therefore empty text.
                    val description = book.description
                        ?.let { "<p>".removeTag(it) }
                        ?.let { "</p>".removeTag(it) }
                        ?: ""
                    text = Html.fromHtml(
                        description,
                        Html.FROM_HTML_MODE_COMPACT
                    )

                    // After layout, the listener compares the laid-out text with the full text and
                    // shows the expansion button when they differ.
                    viewTreeObserver.addOnGlobalLayoutListener(
                        TextLayoutListener(
                            this,
                            fragment
                        )
                    )
                }
                // A max of 64 lines counts as expanded. A click at 64 collapses to 3 lines and
                // relabels the button "read more"; from any other value, 3 included, it expands to
                // 64 and shows "read less".
                fragment.expansionTextView?.setOnClickListener {
                    val state = fragment.bookDescription?.maxLines == 64
                    fragment.bookDescription?.run {
                        maxLines = if (state) 3 else 64
                        fragment.expansionTextView?.text = fragment.getString(
                            if (state)
                                R.string.read_more_genre else
                                R.string.read_less_genre
                        )
                    }
                }

                // Button setup depends on the content availability as well as the book, and is
                // left to the fragment.
                fragment.updateButtons(book, details.contentAvailability)

                // This method only gives the more-books list its layout, spacing and an adapter
                // built on the fragment's item actions; it passes no items to it.
                val listItemActions = BooksListItemActions(fragment)
                fragment.moreBooksRecyclerView?.apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    addItemDecoration(
                        VerticalSpacing(
                            fragment.resources.getDimensionPixelOffset(R.dimen.publications_section_spacing)
                        )
                    )
                    adapter = BooksListAdapter(listItemActions)
                }
                // The banner is only configured and shown when both the view and a co-branding
                // configuration exist; otherwise it is left untouched.
                fragment.coBrandingBannerView?.let { coBrandingBannerView ->
                    details.coBrandingConfigurationItem?.let {
                        coBrandingBannerView.set(it)
                        coBrandingBannerView.show()
                    }
                }

                // Swapping the status view for the content comes last, so the page appears only
                // after every view has been filled.
                fragment.loadingStatusView?.hide()
                fragment.scrollView?.show()
            }
            is Resource.Error -> {
                fragment.loadingStatusView?.error(
                    resource.message,
                    true
                )
                fragment.scrollView?.hide()
            }
            // Nothing asked for yet: the screen stays as it is.
            is Resource.Empty -> {}
        }
    }

}
