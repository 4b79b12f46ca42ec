package app.feed.viewholder

import android.view.View
import app.di.ServiceLocator
import app.providers.AppConfiguration

object SourceIconHider : (ArticleCardHolderBase) -> Unit {

    override fun invoke(holder: ArticleCardHolderBase) {
        // Hide the source icon when the feature is enabled, except for RSS feeds
        val appConfig = ServiceLocator.getInstance().getAppConfig()
        if (appConfig.features.enabled
            && appConfig.publicationSettings.accessMode != AppConfiguration.AccessMode.PublicationsRSSFeed
        ) {
            // This only hides the icon and never shows it again, so a recycled holder keeps it
            // GONE until something else resets it.
            holder.iconView?.visibility = View.GONE
        }
    }
}
