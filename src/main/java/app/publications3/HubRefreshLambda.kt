/*
 * Refresh callback that mirrors the flag into the fragment's refresh indicator and, when true,
 * reloads the latest newspapers.
 */
package app.publications3

class HubRefreshLambda(
    private val fragment: PublicationDetailsFragment
) : (Boolean) -> Unit {
    override fun invoke(isTrue: Boolean) {
        fragment.updateRefreshing(isTrue)

        if (isTrue) {
            fragment.viewModel.loadLatestNewspapers()
        }


    }
}
