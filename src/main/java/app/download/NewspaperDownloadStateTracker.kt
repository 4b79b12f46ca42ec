package app.download

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import app.dradavo.MyLibraryItem
import app.di.ServiceLocator
import books.Book
import com.evsanor.android.thumbnail.NewspaperDownloadProgress
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import repository.BooksRepository
import java.util.concurrent.TimeUnit

/**
 * Where the download of one thing stands: a library item, a book (through its library entry
 * "book_id_" + cid) or another catalog item. It emits a [DownloadState] now and again whenever
 * the library item's progress or state changes; [processItem] (a tap on the download control)
 * hands the state to [onProcess] with the activity and view of the tap.
 *
 * Its subscriptions go into [disposables], so clearing those stops it.
 */
class NewspaperDownloadStateTracker(
    /** What is tracked: a [MyLibraryItem], a [Book] or another catalog item. */
    val item: Any?,
    private val disposables: CompositeDisposable,
    /** The books repository of a book's tracker, null elsewhere (it tells a stored book). */
    private val booksRepository: BooksRepository?,
    private val onProcess: (Activity, View, DownloadState) -> Unit
) {

    /** One download state: [status], the library item (null while there is none). */
    data class DownloadState(
        val item: MyLibraryItem?,
        val status: NewspaperDownloadProgress.Status,
        val progress: Int
    ) {
        /** In the library, but its content is not on the device. */
        val isCloud: Boolean
            get() = status == NewspaperDownloadProgress.Status.Cloud

        /** The library item holds a sample (a book's preview), not the whole content. */
        val isSample: Boolean
            get() = item?.isSample == true
    }

    /** The last state and those after it. */
    val stateSubject: BehaviorSubject<DownloadState> = BehaviorSubject.createDefault(computeState())

    /** The states without repeats. */
    val currentState: Observable<DownloadState>
        get() = stateSubject.distinctUntilChanged()

    /** The progress of the last state (0..100). */
    val progress: Int
        get() = stateSubject.value?.progress ?: 0

    init {
        // The library item reports its progress; the state is read again every second too, as
        // queueing, completion and removal come without a progress report.
        disposables.add(
            Observable.interval(1, TimeUnit.SECONDS)
                .subscribe({ refresh() }, { timber.log.Timber.e(it) })
        )
    }

    /** Reads the state again and emits it when it changed. */
    @Synchronized
    fun refresh() {
        val state = computeState()
        if (state != stateSubject.value) {
            stateSubject.onNext(state)
        }
    }

    /** A tap on the download control [view]: the current state goes to the handler. */
    fun processItem(view: View) {
        val activity = view.context.findActivity() ?: return
        refresh()
        val state = stateSubject.value ?: return
        onProcess(activity, view, state)
    }

    private fun libraryItem(): MyLibraryItem? = when (item) {
        is MyLibraryItem -> item
        is Book -> {
            val libraryItem = ServiceLocator.getInstance().myLibraryService.findById("book_id_${item.cid}")
            if (libraryItem is library.book.MyLibraryBookItem && booksRepository?.isInMyLibrary(libraryItem) == false) {
                null
            } else {
                libraryItem
            }
        }
        else -> null
    }

    private fun computeState(): DownloadState {
        val libraryItem = libraryItem() ?: return DownloadState(null, NewspaperDownloadProgress.Status.None, 0)
        val status = when {
            libraryItem.isComplete() -> NewspaperDownloadProgress.Status.Ready
            libraryItem.isDownloading || libraryItem.isQueued() -> NewspaperDownloadProgress.Status.Downloading
            else -> NewspaperDownloadProgress.Status.Cloud
        }
        return DownloadState(libraryItem, status, libraryItem.getProgress())
    }

    private tailrec fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
