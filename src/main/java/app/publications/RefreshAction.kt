package app.publications

internal class RefreshAction(private val viewModel: PublicationsHubViewModel) : (Boolean?) -> Unit {
    override fun invoke(b: Boolean?) {
        // The value of b is ignored, so any emission triggers a full rebuild.
        viewModel.buildHubContent()
    }
}
