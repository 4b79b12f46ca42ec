/*
 * Turns a books-available flag into a SingleFromAction wrapping BooksAvailableAction for the view
 * model; the action is built here but not run.
 */
package app.publications

import app.rx.SingleFromAction

class BooksAvailableLambda(private val viewModel: PublicationsHubViewModel) :
    Function1<Boolean, SingleFromAction<Boolean>> {

    override fun invoke(isBooksAvailable: Boolean): SingleFromAction<Boolean> {
        return SingleFromAction(BooksAvailableAction(viewModel, isBooksAvailable))
    }
}
