/*
 * Stores each received base URL string on the given IssueViewModel.
 */
package app.issues

class SetBaseUrlLambda(private val viewModel: IssueViewModel) : Function1<String, Unit> {
    override fun invoke(s: String) {
        viewModel.baseUrl = s
    }
}
