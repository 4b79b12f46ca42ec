/*
 * Mirrors the refresh flag onto the swipe-refresh spinner and reloads the hub once refreshing
 * ends.
 */
package app.publications3

import com.nacion2.xalokpaper2.R

class RefreshStateLambda(val fragment: PublicationsHubFragment) : (Boolean?) -> Unit{
    override fun invoke(it: Boolean?) {
        with(fragment){
            // A null flag throws here.
            swipeRefreshLayout?.isRefreshing = it!!
            if (it==false){
            // On false, reloads using the localized magazines and newspapers labels.
            viewModel.loadFromArguments(
                args,
                safeContext.getString(R.string.magazines),
                safeContext.getString(R.string.newspapers)
            )
            }
        }

    }
}
