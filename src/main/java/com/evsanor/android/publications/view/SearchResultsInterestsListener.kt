/*
 * Serves the interests view's cells: loads their images through Glide and turns an interest tap
 * into a home feed section while switching search off.
 */
package com.evsanor.android.publications.view

import com.bumptech.glide.Glide
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection
import feed.InterestTopic
import interests.Interest
import app.di.ServiceLocator
import app.publications.listeners.BitmapTargetCallback
import widget.InterestBitmapCallback

internal class SearchResultsInterestsListener(private val interestsView: SearchResultsInterestsView) :
    PublicationViewListeners.Listener {

    override fun loadImage(url: String, position: Int, callback: InterestBitmapCallback) {
        // The bitmap is delivered to a BitmapTargetCallback that carries the cell position along
        // with the callback.
        Glide.with(interestsView.context).asBitmap().load(url).let {
            it.into(BitmapTargetCallback(position, callback))
        }
    }

    override fun onInterestClick(interest: Interest) {
        // Skipped when the view model has been released or has no home feed; search is switched
        // off either way.
        interestsView.viewModelRef.get()?.homeFeed?.let {
            it.setValue(HomeFeedSection(InterestTopic(interest.id, interest.title, 0.0)))
        }
        ServiceLocator.getInstance().shareHelper.setSearchActive(false)
    }
}
