/*
 * A ViewModel base holding paging counters and a CompositeDisposable that is cleared along with
 * the ViewModel.
 */
package app.publications4

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {
    var currentPage = 0
    var totalPages = 0
    val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
    }
}
