/*
 * Rebuilds the hub content on any Boolean value, null included.
 */
package app.publications

class ReloadOnBoolLambda(private val owner: PublicationsHubViewModel) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        owner.buildHubContent()
    }
}
