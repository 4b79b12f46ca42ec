/*
 * Rebuilds the owner's hub content when run as a Runnable.
 */
package app.publications

class RefreshRunnable(private val owner: PublicationsHubViewModel) : Runnable {
    override fun run() {
        owner.buildHubContent()
    }
}
