package app.publications4

import androidx.lifecycle.ViewModel as a1_2

abstract class BaseViewModel : a1_2() {
    var currentPage = 0
    var totalPages = 0
    /**
     * Subclasses add their subscriptions here so e() releases them together.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
    }
}
