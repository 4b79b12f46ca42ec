package app.publications

import kotlinx.coroutines.CoroutineScope

/**
 * The hub list's co-branding load, run in the view model's scope: each configuration fetched is
 * posted to the view model's co-branding data.
 */
class LoadCoBrandingCoroutine(
    private val viewModel: PublicationsHubViewModel2,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadCoBranding()
    }
}
