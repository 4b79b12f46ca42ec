package app.publications

class ReloadOnBoolLambda(private val owner: PublicationsHubViewModel) : (Boolean?) -> Unit {
    override fun invoke(p1: Boolean?) {
        // The value, including null, is ignored. Every emission rebuilds the hub.
        owner.buildHubContent()
    }
}
