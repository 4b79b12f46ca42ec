/*
 * On a new limit, shows the hotspot banner only with premium access and a limit other than 1 (null
 * counts as not 1). It then drops cached results, clears books and rebuilds the hub.
 */
package app.publications

internal class UpdateAccessAction(private val viewModel: PublicationsHubViewModel) : (Int?) -> Unit {
    override fun invoke(limit: Int?) {
        val model = viewModel
        model.showHotspotBanner = model.appConfig.settings.isPremiumAccess && (limit != 1)
        model.coBrandingResult = null
        model.mirovikResult = null
        model.booksRepository.clear()
        model.buildHubContent()
    }
}
