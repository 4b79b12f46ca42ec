/*
 * A thumbnail item for search results that passes every constructor argument unchanged to
 * ThumbnailItemBase and adds one step to binding.
 */
package io

import android.content.Context
import android.view.View

import com.evsanor.android.core.catalog.NewspaperFilter

import thumbnails.ThumbnailItemBase

import common.NewspaperItem

import app.di.ServiceLocator

class SearchResultPublicationItem(
    newspaper: NewspaperItem,
    disposables: io.reactivex.disposables.CompositeDisposable,
    searchQuery: String?,
    width: Int,
    height: Int,
    showDescription: Boolean,
    showDownloadTag: Boolean,
    showServiceTag: Boolean,
    showGracePeriodInfo: NewspaperFilter.Mode?,
    showSubscriptionState: Int,
) : ThumbnailItemBase(
    newspaper,
    disposables,
    searchQuery,
    width,
    height,
    showDescription,
    showDownloadTag,
    showServiceTag,
    showGracePeriodInfo,
    showSubscriptionState
) {

    override fun onItemBound(context: Context, view: View, isHighPriorityImage: Boolean) {
        super.onItemBound(context, view, isHighPriorityImage)
        // Runs after the base binding, so each time an item is bound the settings store flag is
        // set to false.
        ServiceLocator.getInstance().settingsStore.setFlag(false)
    }
}
