/*
 * Deferred call that ends loading in the view model, showing the result or not according to the
 * constructor flag.
 */
package app.publication

class ReloadAction(private val viewModel: IssuesViewModel, private val showResult: Boolean) : () -> Unit {

    override fun invoke() {
        viewModel.finishLoading(showResult)
    }

}
