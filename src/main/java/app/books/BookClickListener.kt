/*
 * Handles a tap on a book in two steps. It listens to the BookEvent stream, filtered by
 * VisibleItemPredicate, on the IO scheduler, and hands each event on the main thread to
 * CidMatchAction, which can reload the view model's book. It then asks the content service to
 * refresh.
 */
package app.books

import android.view.View
import books.Book
import bus.EventBus
import app.di.ServiceLocator
import app.events.BookEvent
import com.evsanor.android.books.BookDetailsFragment

internal class BookClickListener(
    private val fragment: BookDetailsFragment,
    private val book: Book
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val viewModel = fragment.bookViewModel
        // Reloads the book once an event for the same cid arrives
        viewModel.disposables.add(
            io.reactivex.internal.operators.flowable.FlowableFilter(
                EventBus.instance.listen(BookEvent::class.java),
                VisibleItemPredicate
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    CidMatchAction(viewModel = viewModel, book = book)
                )
        )

        // The refresh comes after the subscription is in place, so events it triggers reach the
        // listener.
        ServiceLocator.getInstance().cmService.refresh()
    }
}
