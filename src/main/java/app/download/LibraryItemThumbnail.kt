/*
 * Presents one item in the downloaded library view and keeps its selection, download and image
 * state in step with the screen. The constructor subscribes to the edit-mode and selected-items
 * subjects and folds both into editModeSubject. It also forwards this item's download progress
 * events to selectionSubject on the main thread, and all three subscriptions go into the shared
 * CompositeDisposable. getImageSource and getBadge choose their result by the item's type. onClick
 * sends a tap to selection, the new navigation, the book reader or the reader activity, in that
 * order of priority.
 */
package app.download

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import model.Article
import pdfimage.ArtworkRequestListener
import app.catalog2.BooksRepository
import app.di.ServiceLocator
import app.download.ThumbnailBadgeView.Badge
import bus.EventBus
import app.mirovik.MirovikController
import app.image.ThumbnailFactory
import app.issue.IdleAwareActivity
import app.media.UrlImage
import app.mylibrary.HandleOpenErrorLambda
import app.mylibrary.LogErrorMapper
import app.mylibrary.NewspaperOpener
import app.mylibrary.OpenBookHelper
import app.mylibrary.ShowReaderLambda
import app.navigation.LoginFlowFactory
import app.pages.Page
import model.PageSize
import pdf.PdfDocumentController as ArticleExtraListener
import app.progress.DownloadProgressEvent
import app.providers.AppConfiguration
import app.selection.ToggleSelection
import app.thumbnail.ThumbnailItemBase
import app.ui2.LibraryItem
import app.ui2.UrlBuilder
import app.ui2.checkAccessPermission
import app.util.nearestScale
import app.validation.validate
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.NewspaperFilter
import app.dradavo.MyLibraryItem
import library.book.MyLibraryBookItem
import com.evsanor.android.core.mylibrary.document.MyLibraryDocumentItem
import ep.odyssey.PdfDocument
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Locale

class LibraryItemThumbnail(
    newspaper: LibraryItem,
    subscription: CompositeDisposable,
    baseUrl: String,
    width: Int,
    height: Int,
    selectedItemsObservable: BehaviorSubject<List<MyLibraryItem>>,
    isInEditModeObservable: BehaviorSubject<Boolean>
) : ThumbnailItemBase(newspaper, subscription, baseUrl, width, height, filter = NewspaperFilter.Mode.Downloaded) {

    var isSelected = false
    var inSelectionMode = false

    /**
     * Selection only counts while edit mode is on, so a selected item reads as unselected once
     * edit mode ends.
     */
    fun isSelectedForEdit(): Boolean {
        return inSelectionMode && isSelected
    }

    /**
     * Posts the opposite of the current edit selection, so a selected item in edit mode asks to be
     * deselected; an item that is not a MyLibraryItem posts nothing.
     */
    fun toggleSelection() {
        EventBus.post(ToggleSelection(item as? MyLibraryItem ?: return, !isSelectedForEdit()))
    }

    /**
     * May be null; when it is, the book branch of onClick returns without doing anything.
     */
    val downloadManager: OpenBookHelper? = app.articles.AppComponent2Holder.component.buildView()
    val bookFilter: BooksRepository? = null
    /**
     * As a BehaviorSubject it hands the latest isSelectedForEdit value to any later subscriber.
     */
    val editModeSubject = BehaviorSubject.create<Boolean>()
    /**
     * Despite its name it carries download progress states, and as a PublishSubject it passes on
     * only events sent after subscribing.
     */
    val selectionSubject = PublishSubject.create<DownloadProgressEvent.State>()
    val thumbnailLoader = UrlBuilder()
    val navigator: LoginFlowFactory = ServiceLocator.getInstance().getNavigator()
    val subscriptionState: MirovikController = ServiceLocator.getInstance().getMirovikController()
    val appSettings: AppConfiguration = ServiceLocator.getInstance().getAppConfig()

    /**
     * Each subscription lives in the shared CompositeDisposable until that container is disposed.
     * Both BehaviorSubjects replay their latest value on subscribe, so the fields can already be
     * set during construction.
     */
    init {
        subscription.add(
            isInEditModeObservable.subscribe { isInEditMode ->
                inSelectionMode = isInEditMode
                editModeSubject.onNext(isSelectedForEdit())
            }
        )
        // Membership depends on the list's contains and so on the items' equality. Each change
        // recomputes the combined flag, just as an edit-mode change does.
        subscription.add(
            selectedItemsObservable.subscribe { selectedItems ->
                isSelected = selectedItems.contains(newspaper)
                editModeSubject.onNext(isSelectedForEdit())
            }
        )
        // Only events whose item equals this item pass, and they are delivered on the main thread.
        subscription.add(
            EventBus.listen(DownloadProgressEvent::class.java)
                .filter { it.item == item }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { selectionSubject.onNext(it.state) }
        )
    }

    /**
     * Branches are tested in order and the first matching type wins. Documents use a signed
     * thumbnail URL at the page width, and books use an unsigned preview URL kept only if validate
     * accepts it. Other library items are rendered from the local PDF only when PDF is supported,
     * the item is a PDF and it is downloaded; every other case falls back to the base image.
     */
    override fun getImageSource(): Any? {
        return when (val newspaper = item) {
            is MyLibraryDocumentItem -> thumbnailLoader.buildSigned(
                newspaper.getThumbnailUrl(newspaper.getPageWidth()).orEmpty(),
                UrlBuilder.Parameters(newspaper.cid, width = nearestScale(width))
            )?.run {
                ThumbnailFactory.create(first, second)
            }

            is MyLibraryBookItem -> thumbnailLoader.build(
                newspaper.previewUrl,
                UrlBuilder.Parameters(width = nearestScale(width))
            ).run {
                if (validate(this)) (UrlImage(this)) else null
            }

            is MyLibraryItem -> when {
                !PdfDocument.isPDFSupported() -> super.getImageSource()
                !newspaper.isPdf() -> super.getImageSource()
                !newspaper.isDownloaded() -> super.getImageSource()
                else -> {
                    // The page is sized to the item's full page width and height from the origin.
                    Page(0).apply {
                        item = newspaper
                        size = PageSize(0, 0, newspaper.getPageWidth(), newspaper.getPageHeight())
                    }.run {
                        val flag = ArticleExtraListener(newspaper, false)
                        // The artwork request is made only when the PDF controller reports that
                        // the file exists; otherwise the base image is used.
                        when {
                            flag.exists() -> ArtworkRequestListener(flag, this, true)
                            else -> super.getImageSource()
                        }
                    }
                }
            }

            else -> super.getImageSource()
        }
    }

    override fun getBooksRepository(): BooksRepository? {
        return bookFilter
    }

    override fun getOpenBookHelper(): OpenBookHelper? {
        return downloadManager
    }

    /**
     * Conditions are checked top to bottom and the first true one decides. An opened sample book
     * gets SampleBook because that check comes before hasBeenOpened. An unopened, non-sample,
     * non-sponsored library item falls through to New.
     */
    override fun getBadge(): Badge {
        return when {
            (item as? MyLibraryItem)?.isSponsored ?: false -> {
                Badge.Sponsored
            }
            (item as? MyLibraryBookItem)?.let { bookFilter?.contains(it) } ?: false -> Badge.None
            ((item as? MyLibraryItem)?.isSample ?: false) && (item is MyLibraryBookItem) -> Badge.SampleBook
            (item as? MyLibraryItem)?.hasBeenOpened() ?: false -> Badge.None
            item !is MyLibraryItem ||
                    !(item as MyLibraryItem).isSample -> Badge.New
            else -> Badge.None
        }
    }

    override fun onClick(context: Context, view: View, directOpen: Boolean) {
        when {
            // Edit mode overrides every other action, so a tap there only toggles selection.
            inSelectionMode -> toggleSelection()
            // This path is skipped when directOpen is true, which sends the tap on to the later
            // branches.
            !directOpen && ServiceLocator.getInstance().getFeatureFlags().isNewNavigationEnabled() -> {
                when (val newspaper = item) {
                    is MyLibraryDocumentItem -> NewspaperOpener.openDocument(
                        context as IdleAwareActivity,
                        Article.Document(
                            newspaper.cid,
                            item.title.orEmpty(),
                            null,
                            newspaper.getDocumentInfo().url,
                            null,
                            null,
                            null
                        )
                    )
                    is MyLibraryBookItem -> {
                        Bundle().apply {
                            // The book details screen receives the book's cid under book_id, and
                            // that value is null when the item has no book.
                            putString("book_id", newspaper.book?.cid)
                        }.also {
                            ServiceLocator.getInstance().getNavigator()
                                .showBookDetails(LoginFlowFactory.ActivityAccessor.getRouterFragment(context), it)
                        }
                    }
                    else -> LoginFlowFactory.ActivityAccessor.getRouterFragment(context)
                        ?.let { fragment ->
                            ServiceLocator.getInstance().getNavigator()
                                .openIssue(
                                    fragment,
                                    newspaper.cid,
                                    item.serviceName,
                                    newspaper.issueDate?.run {
                                        // Locale.US keeps the formatted date in ASCII digits
                                        // whatever the device locale.
                                        SimpleDateFormat("yyyyMMdd", Locale.US).format(this)
                                    },
                                    -1
                                )
                        }
                }
            }
            item is MyLibraryBookItem -> {
                // Nothing happens without a router fragment.
                LoginFlowFactory.ActivityAccessor.getRouterFragment(context)
                    ?.also {
                        // Because also is inline, this return leaves onClick entirely when there
                        // is no helper.
                        val localManager = downloadManager ?: return
                        val newspaper = item as MyLibraryBookItem
                        val activity = context as Activity
                        val router = LoginFlowFactory.ActivityAccessor.getMainRouterFragment(context)
                        // The book loads on an io thread, and LogErrorMapper turns an error into a
                        // fallback value. The result reaches ShowReaderLambda on the main thread,
                        // and HandleOpenErrorLambda receives any remaining error.
                        val observer = localManager.bookRepository.loadBook(newspaper.book)
                            .onErrorReturn(LogErrorMapper())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                ShowReaderLambda(
                                    newspaper,
                                    localManager,
                                    activity,
                                    router,
                                    subscription
                                ),
                                HandleOpenErrorLambda(localManager, activity, router)
                            )
                        // Adding the disposable to the item's container means disposing that
                        // container also cancels a pending load.
                        subscription.add(observer)
                    }
            }
            else -> LoginFlowFactory.ActivityAccessor.getActivity(context)?.also { activity ->
                when {
                    // When mirovik and hotspot access are both on but the hotspot is inactive, a
                    // dialog is shown instead of the reader.
                    appSettings.mirovik.enabled && appSettings.account.hotspotAccessEnabled &&
                            !subscriptionState.hotspot.isActive() -> AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.account_status))
                        .setMessage(context.getString(R.string.hotspot_expired_message))
                        .setCancelable(true)
                        .setOnCancelListener { dialog -> dialog.dismiss() }
                        .setPositiveButton(context.getString(R.string.btn_ok)) { dialog, _ -> dialog.dismiss() }
                        .show()
                    else -> {
                        // The reader starts only inside the callback that checkAccessPermission
                        // runs, and the item is cast to MyLibraryItem there.
                        checkAccessPermission(activity, subscription, item) {
                            activity.startActivity(navigator.getReaderIntent(item as MyLibraryItem))
                        }
                    }
                }
            }
        }
    }

    /**
     * Library thumbnails report no download action.
     */
    override fun isDownloadable(): Boolean {
        return false
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
