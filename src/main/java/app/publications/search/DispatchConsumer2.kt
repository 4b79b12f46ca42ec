/*
 * Routes an RxJava emission by kind. Kinds 0 to 2 forward the value to a function payload. Any
 * other kind fills an IssueListFragment's list with the emitted items and listens for issue
 * updates.
 */
package app.publications.search

import android.view.View
import bq.IssueListFragment
import app.download.IssuesUpdatedEvent
import bus.EventBus
import app.ui2.ResultConsumer

internal class DispatchConsumer2(private val kind: Int, private val payload: Any) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0, 1, 2 -> (payload as Function1<Any?, Unit>)!!.invoke(t)

            else -> {
                // Both casts throw if payload or t has a different type.
                val fragment: IssueListFragment = payload as IssueListFragment
                val items: List<Any?> = t as List<Any?>
                fragment.listView.setVisibility(View.VISIBLE)
                // A new adapter replaces any previous one on both the fragment field and the list
                // view.
                val adapter = IssueListFragment.ItemsAdapter(fragment, IssueListFragment.buildItems(items))
                fragment.adapter = adapter
                fragment.listView.setAdapter(adapter)
                fragment.updateViews()
                // Each pass through this branch adds one more IssuesUpdatedEvent subscription,
                // kept in the fragment's disposables.
                val disposable = EventBus.instance.listen(IssuesUpdatedEvent::class.java)
                    .subscribe(ResultConsumer(2, fragment))
                fragment.disposables.add(disposable)
            }
        }
    }
}
