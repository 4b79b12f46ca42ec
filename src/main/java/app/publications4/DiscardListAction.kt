/*
 * Receives a list and leaves both it and the view model unchanged.
 */
package app.publications4

class DiscardListAction(private val presenter: MyLibraryViewModel) :
    Function1<List<*>, Unit> {
    override fun invoke(result: List<*>) {
        presenter::class.java
    }
}
