/*
 * Clears the hub's cached search results whenever invoked and ignores the argument.
 */
package app.publications

class CacheClearLambda(private val viewModel: PublicationsHubViewModel) : (Any?) -> Unit {
    override public fun invoke(value: Any?) {
        viewModel.resultsRepository.cachedResults.clear();
    }
}
