/*
 * Holds the state for a single newspaper issue screen and publishes it through Rx subjects. Both
 * newspaper and result are lateinit and must be assigned before most methods run, and
 * result.issueDate is read with !!. Library lookups by issue code and date feed groupItemSubject
 * and downloadProgressSubject. The listener recomputes the download state whenever the cached item
 * changes, and onCleared releases the observer, the pager and the collected disposables.
 */
package app.issues

import android.text.TextUtils
import android.text.format.DateFormat
import androidx.lifecycle.ViewModel
import app.di.ServiceLocator
import app.downloads.DownloadTracker
import items.ItemOwner as MyLibraryItemListener
import app.requests.IssueRequest
import app.ui2.ContextHolder
import app.ui2.NetworkUtils
import app.ui2.OrderHelper as ReaderHost
import app.ui2.SubjectFactory
import app.mylibrary.ItemSnapshot
import app.publications.search.LatestIssuesRepository
import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.thumbnail.NewspaperDownloadProgress
import java.text.SimpleDateFormat
import java.util.Locale

class IssueViewModel(
    val dateFormatWrapper: ContextHolder
) : ViewModel() {
    lateinit var newspaper: Publication
    lateinit var result: ReaderHost.OrderState
    val downloadTracker = DownloadTracker()
    var disposable: io.reactivex.internal.observers.LambdaObserver<*>? = null

    /**
     * These paging bounds and the base URL are copied into each IssueRequest, so changes only
     * affect requests built afterwards.
     */
    var pageStart = 0
    var pageEnd = 0
    var baseUrl = ""

    val isLoadingSubject: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.create("create(...)")
    val isEnabledSubject: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.create("create(...)")
    val isCheckedSubject: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.create("create(...)")
    val isRefreshingSubject: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.create("create(...)")
    val isDownloadingSubject: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.create("create(...)")
    val groupItemSubject: io.reactivex.subjects.BehaviorSubject<ItemSnapshot> = SubjectFactory.create("create(...)")
    val downloadProgressSubject: io.reactivex.subjects.BehaviorSubject<NewspaperDownloadProgress.State> = SubjectFactory.create("create(...)")
    val isCompletedSubject: io.reactivex.subjects.BehaviorSubject<Boolean> = SubjectFactory.create("create(...)")
    val messageSubject: io.reactivex.subjects.PublishSubject<String> = io.reactivex.subjects.PublishSubject.create()
    val issueDateSubject: io.reactivex.subjects.PublishSubject<IssueDateInfo> = io.reactivex.subjects.PublishSubject.create()
    val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    val pager = LatestIssuesRepository()

    /**
     * Handed to the download handler in publishIssue. getMyLibraryGroupItem throws until a
     * snapshot has been emitted.
     */
    val listener = object : MyLibraryItemListener {
        override fun onItemChanged() {
            updateDownloadState()
            isCompletedSubject.onNext(true)
        }

        override fun getMyLibraryGroupItem(): ItemSnapshot {
            return groupItemSubject.value!!
        }
    }

    /**
     * Disposes the stored observer and nulls the field. clear() leaves the composite reusable,
     * unlike dispose().
     */
    public override fun onCleared() {
        disposable?.let {
            io.reactivex.internal.disposables.DisposableHelper.dispose(it)
            disposable = null
        }
        pager.clear()
        disposables.clear()
    }

    fun createIssueRequest(subscription: io.reactivex.disposables.CompositeDisposable): IssueRequest {
        return IssueRequest(
            newspaper,
            subscription,
            baseUrl,
            pageStart,
            pageEnd,
            NewspaperFilter.Mode.All
        )
    }

    /**
     * Joins the locale's abbreviated weekday and the context's medium date format. Without an
     * issue date the label is just ", ".
     */
    fun formatDateLabel(): String {
        val issueDate = newspaper.issueDate
        return StringBuilder().apply {
            append(if (issueDate != null) SimpleDateFormat("EEE", Locale.getDefault()).format(issueDate) else "")
            append(", ")
            append(if (issueDate != null) DateFormat.getMediumDateFormat(dateFormatWrapper.context).format(issueDate) else "")
        }.toString()
    }

    /**
     * Publishes a snapshot of the library item for the selected issue and, if a handler exists,
     * caches it with the listener so that later changes refresh the download state.
     */
    fun publishIssue() {
        val item = ServiceLocator.getInstance().myLibraryRepository.findItem(result.issueCode, result.issueDate!!.date)
        val snapshot = ItemSnapshot(item)
        groupItemSubject.onNext(snapshot)
        downloadTracker.handler?.cacheItem(snapshot, listener)
    }

    /**
     * Returns silently without a handler. Otherwise it opens the issue at the given page index (or
     * all pages), then signals completion and recomputes the state.
     */
    fun requestPageDownload(index: Int, allPages: Boolean) {
        val handler = downloadTracker.handler ?: return
        handler.openNewspaper(
            newspaper,
            result.issueDate!!.date,
            result.service,
            index,
            allPages,
            result.isPaid,
            false
        )
        isCompletedSubject.onNext(true)
        updateDownloadState()
    }

    /**
     * Sets downloading to true first. A non-local library item maps complete to Ready, queued to
     * Cloud and anything else to Downloading. With no such item, the tracker's cloud keys choose
     * between Cloud and None.
     */
    fun updateDownloadState() {
        isDownloadingSubject.onNext(true)
        val item = ServiceLocator.getInstance().myLibraryRepository.findItem(result.issueCode, result.issueDate!!.date)
        val progress = if (item != null && !item.isLocal) {
            when {
                item.isComplete() -> NewspaperDownloadProgress.State.Ready
                item.isQueued() -> NewspaperDownloadProgress.State.Cloud
                else -> NewspaperDownloadProgress.State.Downloading
            }
        } else {
            val issueCode = result.issueCode
            val issueDate = result.issueDate!!.date
            // Issues known to the tracker are keyed by issue code followed by the formatted date
            if (!TextUtils.isEmpty(issueCode) && issueDate != null &&
                downloadTracker.cloudIssues.contains(issueCode + downloadTracker.dateFormat.format(issueDate))
            )
                NewspaperDownloadProgress.State.Cloud
            else
                NewspaperDownloadProgress.State.None
        }
        if (progress == NewspaperDownloadProgress.State.Downloading) {
            val libraryItem = groupItemSubject.value?.item
            // && binds tighter than ||. The flag is cleared when no snapshot exists, or when the
            // item is neither ready nor queued and cellular-only mode is off.
            if (libraryItem == null ||
                !libraryItem.isReady() && !libraryItem.isQueued() && !NetworkUtils.isCellularOnlyMode()
            ) {
                isDownloadingSubject.onNext(false)
            }
        }
        // Emitted last, so the downloading flag is already updated when subscribers see the new
        // progress.
        downloadProgressSubject.onNext(progress)
    }

    fun setCheckedState(isChecked: Boolean) {
        isCheckedSubject.onNext(isChecked)
    }
}
