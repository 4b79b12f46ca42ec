/*
 * Builds the Single that removes one library item: book items are deleted remotely and then
 * locally; other items go through a CatalogLoad callable.
 */
package books

import catalog.CatalogLoad
import library.book.MyLibraryBookItem
import app.dradavo.MyLibraryItem

class ItemLoadAction(val wrapper: BookStore) : Function1<MyLibraryItem, Any> {

    override fun invoke(item: MyLibraryItem): Any {
        return if (item is MyLibraryBookItem) {
            val fetch = wrapper.booksRepository.deleteFromLibrary(item)
            val closeAction = ItemCloseAction(item)
            val closeFunction = ItemCloseConsumer(closeAction)
            // SingleMap runs the local delete only after the remote delete succeeds.
            val mapped = io.reactivex.internal.operators.single.SingleMap(fetch, closeFunction)
            val resumeFunction = ResumeOnErrorFunction(IgnoreErrorAction)
            // IgnoreErrorAction turns a failed remote delete into Unit and leaves the local item
            // in place.
            io.reactivex.internal.operators.single.SingleResumeNext(mapped, resumeFunction)
        } else {
            val catalogLoad = CatalogLoad(1, item)
            io.reactivex.internal.operators.single.SingleFromCallable(catalogLoad)
        }
    }

}
