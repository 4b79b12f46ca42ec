/*
 * Shows the details page for one book whose id comes from the fragment arguments. onCreateView
 * pulls its dependencies from the app component and asks BookDetailsViewModel to load the book. It
 * then binds every view into a nullable field and registers observers whose handler classes
 * receive this fragment. updateButtons wires the get-book, sample and cover listeners for a book
 * and its availability, and those listeners also receive this fragment. openBook records analytics
 * and then prepares and opens the book off the main thread. onDestroyView releases the
 * subscriptions and every view reference, so the view fields are non-null only between
 * onCreateView and onDestroyView.
 */
package com.evsanor.android.books

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.catalog6.ConsumerWrapper
import app.web.BaseFragment
import app.books.BookClickListener
import app.books.BookContentClickListener
import app.books.BookToolbarClickListener as BookDetailsBackClickListener
import app.books.BookDetailsViewModel
import app.books.BookOpenClickListener
import app.books.BookToolbarClickListener
import app.books.DetailsStateRenderer
import app.books.DownloadStateObserver
import app.pipelines.FlatMapAdapter as MapperFunctionAdapter
import app.books.ViewStateObserver
import com.google.android.material.button.MaterialButton
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.cobranding.presentation.CoBrandingBannerView
import com.evsanor.android.core.cobranding.presentation.MiroVikLogoView
import com.evsanor.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.android.view.LoadingStatusView
import app.subscriptions.ComponentHolder as AppComponent
import app.subscriptions.AppComponentImpl
import app.di.ServiceLocator
import books.Book
import books.ContentAvailability
import app.catalog6.ConsumerWrapper as ErrorConsumerAdapter
import app.mylibrary.OpenBookErrorHandler
import app.mylibrary.OpenBookHelper
import app.mylibrary.OpenBookResolver as OpenBookMapper
import app.mylibrary.OpenBookSuccessHandler
import app.navigation.LoginFlowFactory as PublicationRouter
import transformers.ActivityScopeHandler
import views.ViewVisibility

class BookDetailsFragment: BaseFragment(){

    /**
     * Read once, on first access; a missing argument bundle or key yields an empty id, and that
     * empty id is still passed to loadBook.
     */
    val bookId by lazy { arguments?.getString("book_id")?:"" }
    /**
     * Cleared in onDestroyView; clear, unlike dispose, leaves the container usable, so a recreated
     * view can add to it again.
     */
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * Assigned in onCreateView; using these earlier throws UninitializedPropertyAccessException,
     * and openBook depends on openBookHelper.
     */
    lateinit var openBookHelper: OpenBookHelper
    lateinit var bookViewModel: BookDetailsViewModel
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * The view references from here down are set in onCreateView and reset to null in
     * onDestroyView, which is why every use goes through a safe call.
     */
    var constraintContainer:ConstraintLayout? = null
    var toolbarTitle:TextView? = null
    var toolbarSubtitle:TextView? = null
    var scrollView: NestedScrollView? = null
    var thumbnail:ImageView? = null
    var thumbnailTitle:TextView? = null
    var thumbnailAuthor:TextView? = null
    var miroVikLogoView: MiroVikLogoView? = null
    var seriesFlow:Flow? = null
    var bookTitle: TextView? = null
    var bookSubtitle: TextView? = null
    var authorsFlow: Flow? = null
    var genresFlow: Flow? = null
    private var getBookButton: MaterialButton? = null
    private var sampleButton: MaterialButton? = null
    var descriptionView: View? = null
    var bookDescription: TextView? = null
    var expansionTextView: TextView? = null
    var detailsRecyclerView:RecyclerView? = null
    var moreBooksRecyclerView:RecyclerView? = null
    var moreBooksProgressBar: ProgressBar? = null
    var downloadProgress:DownloadProgressView? = null
    var loadingStatusView:LoadingStatusView? = null
    var coBrandingBannerView:CoBrandingBannerView? = null

    /** The part of the page the toolbar title stands for: the book's title under the cover. */
    val headerView: View?
        get() = bookTitle

    var hasLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast throws ClassCastException if the holder returns any other component type.
        val component = AppComponent.component as AppComponentImpl
        openBookHelper = component.openBookHelper()
        viewModelProvider = component.viewModelFactoryProvider.get()
        // Scoped to this fragment's own viewModelStore, so the same view model instance comes back
        // when the view is recreated, and loadBook is called again on each onCreateView.
        bookViewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(BookDetailsViewModel::class.java)
        // Loading starts before the layout is inflated; LiveData keeps its latest value, so a
        // result that arrives early is still delivered once initObservers subscribes.
        bookViewModel.loadBook(bookId)
        var view = inflater.inflate(R.layout.book_details, container, false)
        constraintContainer = view.findViewById(R.id.constraintContainer)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(BookToolbarClickListener(0, this))
        toolbarTitle = view.findViewById(R.id.toolbar_title_text_view)
        toolbarSubtitle = view.findViewById(R.id.toolbar_subtitle_text_view)
        scrollView = view.findViewById(R.id.book_details_scroll_view)
        seriesFlow = view.findViewById(R.id.series_flow)
        bookTitle = view.findViewById(R.id.book_title_text_view)
        bookSubtitle = view.findViewById(R.id.book_subtitle_text_view)
        authorsFlow = view.findViewById(R.id.authors_flow)
        genresFlow = view.findViewById(R.id.genres_flow)
        getBookButton = view.findViewById(R.id.get_book_button)
        sampleButton = view.findViewById(R.id.sample_button)
        descriptionView = view.findViewById(R.id.book_description_text_view)
        bookDescription = view.findViewById(R.id.book_description)
        expansionTextView = view.findViewById(R.id.expansion_text_view)
        // ORs in the underline flag so the paint flags already set on the view are kept.
        expansionTextView?.let { it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        detailsRecyclerView = view.findViewById(R.id.book_details_recycler_view)
        thumbnail = view.findViewById(R.id.book_details_thumbnail)
        thumbnailTitle = view.findViewById(R.id.book_details_thumbnail_title)
        thumbnailAuthor = view.findViewById(R.id.book_details_thumbnail_author)
        miroVikLogoView = view.findViewById(R.id.mirovik_logo_view)
        moreBooksRecyclerView = view.findViewById(R.id.more_books_recycler_view)
        moreBooksProgressBar = view.findViewById(R.id.more_books_progress_bar)
        downloadProgress = view.findViewById(R.id.download_progress)
        loadingStatusView = view.findViewById(R.id.book_loading_status_view)
        // The non-null assertion throws if the layout lacks book_loading_status_view. This button
        // gets the same listener type and arguments as the toolbar navigation icon, so both react
        // the same way.
        loadingStatusView!!.button.setOnClickListener(
            BookDetailsBackClickListener(
                0,
                this
            )
        )
        coBrandingBannerView = view.findViewById(R.id.coBrandingBannerView)

        // Must run after all view fields are assigned, because the observers receive this fragment
        // rather than the views themselves.
        initObservers()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops subscriptions tied to the old view so they cannot reach views that are nulled
        // below.
        compositeDisposable.clear()
        constraintContainer = null
        toolbarTitle = null
        toolbarSubtitle = null
        scrollView = null
        thumbnail = null
        thumbnailTitle = null
        thumbnailAuthor = null
        miroVikLogoView = null
        seriesFlow = null
        bookTitle = null
        bookSubtitle = null
        authorsFlow = null
        genresFlow = null
        getBookButton = null
        sampleButton = null
        descriptionView = null
        bookDescription = null
        expansionTextView = null
        detailsRecyclerView = null
        moreBooksRecyclerView = null
        moreBooksProgressBar = null
        downloadProgress = null
        loadingStatusView = null
        coBrandingBannerView = null
    }

    private fun initObservers() {
        val renderer = DetailsStateRenderer(this)
        // Observing with viewLifecycleOwner ties each observer to the view's lifetime, so no
        // callbacks arrive after onDestroyView and a recreated view gets fresh observers without
        // duplicates.
        bookViewModel.bookDetailsLiveData.observe(viewLifecycleOwner, Observer(renderer))

        bookViewModel.moreBooksLiveData.observe(viewLifecycleOwner, Observer(ViewStateObserver(this)))
        bookViewModel.downloadProgressLiveData.observe(viewLifecycleOwner, Observer(DownloadStateObserver(this)))
    }

    /**
     * Can be called repeatedly; the sample button is hidden first, so a visibility set by an
     * earlier call does not carry over into the new state.
     */
    fun updateButtons(book: Book, contentAvailability: ContentAvailability) {
        val hasSample = book.sample != null
        sampleButton?.let { ViewVisibility.hide(it) }

        // The button and the cover thumbnail get listeners carrying the same book and
        // availability.
        getBookButton?.setOnClickListener(BookOpenClickListener(this@BookDetailsFragment,book,contentAvailability))
        thumbnail?.setOnClickListener(BookContentClickListener(this@BookDetailsFragment,book,contentAvailability))

        // Subscription and Available both label the button as read. Download and NotAvailable
        // label it get book, and they are the only cases that can show the sample button, and only
        // when the book has a sample.
        when (contentAvailability) {
            is ContentAvailability.Subscription -> {
                getBookButton?.text = getString(R.string.books_details_button_read)

            }
            is ContentAvailability.Available -> {
                getBookButton?.text = getString(R.string.books_details_button_read)
            }
            is ContentAvailability.Download, ContentAvailability.NotAvailable -> {
                if(hasSample) sampleButton?.apply { ViewVisibility.show(this)
                    setOnClickListener(BookClickListener(this@BookDetailsFragment,book))
                }
                getBookButton?.text = getString(R.string.books_details_button_get_book)
            }
        }

    }

    fun openBook(book: Book, contentAvailability: ContentAvailability) {
        // A null title is sent as an empty string. If the router gives no accessor for the current
        // activity, the let block is skipped and only this analytics call runs.
        ServiceLocator.getInstance().analyticsTracker.openBookAnalytics(
            book.publicationId,
            book.authorName,book.title ?: ""
        )
        (PublicationRouter.getActivityAccessor(activity)?.let { routerFragment ->
            val hostActivity = requireActivity()
            val disposables = io.reactivex.disposables.CompositeDisposable()
            // prepareBook runs first and its result is flat-mapped through OpenBookMapper. The
            // chain subscribes on the io scheduler, delivers on the main thread and is composed
            // with ActivityScopeHandler bound to the host activity.
            val single = io.reactivex.internal.operators.single.SingleFlatMap(
                openBookHelper.prepareBook(book),
                MapperFunctionAdapter(1, OpenBookMapper(openBookHelper, book))
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(ActivityScopeHandler(hostActivity))
            // Success goes to OpenBookSuccessHandler and failure to OpenBookErrorHandler; each
            // handler gets the helper, the host activity and the router accessor.
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                ConsumerWrapper(3, OpenBookSuccessHandler(openBookHelper, hostActivity, routerFragment)),
                ErrorConsumerAdapter(0, OpenBookErrorHandler(openBookHelper, hostActivity, routerFragment))
            )
            // Nothing in the chain runs until this subscribe call.
            single.subscribe(observer)
            disposables.add(observer)
        })
    }
}
