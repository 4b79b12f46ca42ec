/*
 * Wraps MergeItemsAction so that RxJava operators taking a BiFunction can run the
 * local-versus-remote merge.
 */
package books

import library.book.MyLibraryBookItem
import model.BookRef

/**
 * Exposes MergeItemsAction through the two-argument BiFunction interface, passing both lists
 * unchanged.
 */
class BiFunctionAdapter(function: MergeItemsAction) : io.reactivex.functions.BiFunction<List<MyLibraryBookItem>, List<BookRef>, Pair<List<BookRef>, Set<String>>> {

    /**
     * MergeItemsAction is itself a Function2, so it is stored directly as a Kotlin function type.
     */
    private val function: (List<MyLibraryBookItem>, List<BookRef>) -> Pair<List<BookRef>, Set<String>> = function

    override fun apply(t: List<MyLibraryBookItem>, t2: List<BookRef>): Pair<List<BookRef>, Set<String>> {
        return function.invoke(t, t2)
    }
}
