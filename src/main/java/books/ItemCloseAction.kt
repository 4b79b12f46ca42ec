/*
 * Deletes the captured library item whenever invoked, ignoring its Unit argument.
 */
package books

import app.dradavo.MyLibraryItem

class ItemCloseAction(private val item: MyLibraryItem) : Function1<Unit, Unit>{

    override fun invoke(unit: Unit) {
        item.delete()
    }
}
