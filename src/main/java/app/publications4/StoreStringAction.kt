/*
 * Receives a string and leaves both it and the view model unchanged.
 */
package app.publications4

class StoreStringAction(private val presenter: MyLibraryViewModel) :
    Function1<String, Unit> {
    override fun invoke(string: String) {
        presenter::class.java
    }
}
