package app.publications

internal class RefreshAction(private val viewModel: PublicationsHubViewModel) : (Boolean?) -> Unit {
    override fun invoke(flag: Boolean?) {
        // The value of flag is ignored, so any emission triggers a full rebuild.
        viewModel.buildHubContent()
    }
}
