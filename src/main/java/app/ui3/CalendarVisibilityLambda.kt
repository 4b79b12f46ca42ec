/*
 * Shows or hides a calendar view and, when showing it, connects the view to the view model's paged
 * data. On show, if the result has a publication with an id, it keys the pager by service and date
 * and starts the first page load. It then replaces any earlier subscription with one that feeds
 * updates to the calendar on the main thread, and installs a listener bound to the same key.
 * Without such a publication the view is only made visible.
 */
package app.ui3

import com.evsanor.android.view.CalendarView
import app.issues.CalendarDataUpdater
import issues.CalendarListener
import app.issues.IssueViewModel

class CalendarVisibilityLambda(
    val viewModel: IssueViewModel,
    val calendarView: CalendarView
) : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        calendarView.also {
            if (p1) {
                val viewModelLocal = viewModel
                if (viewModelLocal.result.publication != null && viewModelLocal.result.publication.id != null) {
                    val key = Pair(viewModelLocal.result.service, viewModelLocal.result.date)
                    val rx = viewModelLocal.pager.getOrCreateSubject(key)
                    viewModelLocal.pager.loadFirstPage(key, null)

                    // The old subscription is disposed before the new one is stored, so only one
                    // stream feeds the calendar at a time.
                    val disposable = viewModelLocal.disposable
                    if (disposable != null) {
                        io.reactivex.internal.disposables.DisposableHelper.dispose(disposable)
                        viewModelLocal.disposable = null
                    }

                    val observer = io.reactivex.internal.observers.LambdaObserver(
                        ConsumerAdapter(1, CalendarDataUpdater(viewModelLocal, it)),
                        io.reactivex.internal.functions.Functions.ON_ERROR_MISSING,
                        io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()
                    )
                    rx.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(observer)
                    viewModelLocal.disposable = observer

                    it.setListener(CalendarListener(viewModelLocal, key))
                }
            }
            // 0 and 8 are View.VISIBLE and View.GONE; hiding does not dispose the current
            // subscription.
            it.visibility = if (p1) 0 else 8
        }
    }
}
