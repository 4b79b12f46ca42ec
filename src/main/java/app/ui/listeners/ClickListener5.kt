/*
 * Handles clicks by type. Code 0 forwards a secondary click to a RequestUserInfoView's listener,
 * and code 1 opens a panel and subscribes its view model to refresh events. Any other code
 * dismisses an IssueDialogFragment and opens its newspaper only if it has not already been opened.
 */
package app.ui.listeners

import android.view.View
import base.BaseActivity
import bus.EventBus
import com.evsanor.android.accounts.registration.view.RequestUserInfoView
import common.ConsumerAdapter
import events.RefreshEvent
import io.reactivex.Scheduler as r_2
import issue.IssueDialogFragment
import java.util.concurrent.TimeUnit
import app.mylibrary.NewspaperOpener
import panelmodel.EventHandler
import panelmodel.PanelAction
import panelmodel.PanelViewModel
import panels.PanelFragment

class ClickListener5(
    val type: Int,
    val obj: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> (obj as RequestUserInfoView).listener.onSecondaryClick()
            1 -> {
                val fragment = obj as PanelFragment

                val viewModel = fragment.requireViewModel()
                // The Open action is posted to the actions LiveData, and the state is set to
                // Opened directly.
                viewModel.actions.postValue(PanelAction.Open())
                viewModel.state = PanelViewModel.State.Opened
                val disposables = viewModel.disposables
                // Clearing first disposes any earlier refresh subscription, so repeated clicks
                // keep only one subscription alive.
                disposables.clear()

                // Listen for refresh events one second from now, delivering them on the main thread
                val source = EventBus.instance.listen(RefreshEvent::class.java)
                val unit = TimeUnit.SECONDS
                val scheduler: r_2 = io.reactivex.schedulers.Schedulers.computation()
                // Both checks throw NullPointerException with the given message if their argument
                // is null.
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(unit, "unit is null")
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null")
                // Math.max(0L, 1L) is 1, so each RefreshEvent is re-emitted one second after it
                // arrives, timed on the computation scheduler.
                val observable = source.delay(Math.max(0L, 1L), unit, scheduler)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                // The subscription is stored in the view model's disposables, so a later clear
                // ends it.
                disposables.add(observable.subscribe(ConsumerAdapter(4, EventHandler(viewModel))))
            }
            else -> (obj as IssueDialogFragment).let {
                val activity = it.activity as BaseActivity?

                it.dismiss()
                // Opening is skipped when hasOpened is set. Unlike ClickListener4, this path
                // passes false as the last argument to NewspaperOpener.open.
                if (!it.requireState().hasOpened) {
                    if (it.requireState().canOpen()) {
                        it.requireState().newspaperInfo?.let { p ->
                            NewspaperOpener.open(
                                activity, p, it.arguments
                                    ?.getBoolean("INCLUDE_SUPPLEMENTS") ?: false, false
                            )
                        }
                    }
                }
            }
        }
    }
}
