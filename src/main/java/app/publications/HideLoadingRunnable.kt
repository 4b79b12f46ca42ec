package app.publications

import io.reactivex.functions.Action as a_2

internal class HideLoadingRunnable(private val owner: PublicationsHubViewModel) : a_2 {
    override fun run() {
        // Clears the featured-loading flag. It needs no input.
        owner.isFeaturedLoading.setValue(false)
    }
}
