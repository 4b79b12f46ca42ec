/*
 * Observer callback that consumes a pending download prompt, then shows the loading view only when
 * subscribing is enabled and allowed and no pagination is running, hiding it otherwise.
 */
package app.publications3

import android.view.View

class HubLoadingVisibilityLambda(
    private val fragment: PublicationDetailsFragment
) : (Boolean?) -> Unit {
    override fun invoke(isVisible: Boolean?) {
        if (fragment.viewModel.showDownloadPrompt.value == null) {
            return
        }

        // Clearing the prompt makes this one-shot: a repeat call stops at the null check above.
        fragment.viewModel.showDownloadPrompt.value = null

        fragment.loadingView?.also { view ->
            view.visibility =
                if (fragment.viewModel.publicationDetails?.isSubscribeButtonEnabled == true
                    && fragment.viewModel.shouldShowSubscribe() && !fragment.isPaginating()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }
}
