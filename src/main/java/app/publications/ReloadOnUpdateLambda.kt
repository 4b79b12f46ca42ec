package app.publications

/**
 * Rebuilds the hub content whenever invoked; the argument is not used.
 */
class ReloadOnUpdateLambda(private val viewModel: PublicationsHubViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        viewModel.buildHubContent()
    }
}
