package app.actions

import android.view.View
import app.di.ServiceLocator
import app.search.ClearHistoryItemHolder
import app.search.HistoryClearTask
import app.search.SearchFocusTask
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The search list's "Clear history" row: deletes the search history (HistoryClearTask) off the
 * main thread, then closes the suggestion popup (SearchFocusTask) of the row's search view.
 */
class ClearHistoryAction(private val kind: Int, private val holder: ClearHistoryItemHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        Completable.fromAction(HistoryClearTask(ServiceLocator.getInstance().searchDatabase))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SearchFocusTask(holder))
    }
}
