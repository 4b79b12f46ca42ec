/*
 * Reacts to each download-state change on the book details screen by showing or hiding the
 * download progress view and refreshing the action buttons. It reads the book's content
 * availability from the view model's latest successful details and falls back to None when there
 * are none.
 */
package app.books

import android.view.View
import com.evsanor.android.books.BookDetailsFragment
import books.ContentAvailability
import app.download.NewspaperDownloadStateTracker
import app.books.BookDetailsViewModel.DownloadStateHandler
import app.ui2.Resource
import library.book.MyLibraryBookItem

class DownloadStateObserver(private val fragment: BookDetailsFragment) : (NewspaperDownloadStateTracker.DownloadState) -> Unit {
    override fun invoke(state: NewspaperDownloadStateTracker.DownloadState) {
        val item = state.item as? MyLibraryBookItem
        val viewModel = fragment.bookViewModel
        // Any resource that is not Success, or no value yet, yields null here.
        val contentAvailability = (viewModel.bookDetailsLiveData.value as? Resource.Success<*>)?.data as BookDetailsViewModel.BookDetails?
        val content = contentAvailability?.contentAvailability ?: ContentAvailability.None
        val showDownloadProgress = (content is ContentAvailability.Sample || content is ContentAvailability.Available)
        // Progress is hidden for sample downloads and for any content other than Sample or
        // Available, such as None.
        if (state.isSample || !showDownloadProgress) {
            fragment.downloadProgress?.visibility = View.GONE
        } else {
            fragment.downloadProgress?.let { downloadProgress ->
                downloadProgress.visibility = View.VISIBLE
                // Each visible state binds a fresh tracker for the item's book, sharing the view
                // model's disposables; a non-library item leaves the view shown but unbound.
                item?.book?.let { book ->
                    downloadProgress.bind(NewspaperDownloadStateTracker(book, viewModel.disposables, viewModel.booksRepository, DownloadStateHandler(viewModel, book)))
                }
            }
        }
        // Buttons refresh whatever branch ran above, but only when the state's item carries a
        // book.
        item?.book?.let { book ->
            fragment.updateButtons(book, content)
        }
    }
}
