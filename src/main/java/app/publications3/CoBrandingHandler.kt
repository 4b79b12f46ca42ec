package app.publications3

/** The co-branding configuration changed: the list is shown again, with its co-branding row rebuilt. */
class CoBrandingHandler(private val fragment: PublicationsListFragment) : (Any?) -> Unit {
    override fun invoke(configuration: Any?) {
        fragment.setViewMode(fragment.viewMode)
    }
}
