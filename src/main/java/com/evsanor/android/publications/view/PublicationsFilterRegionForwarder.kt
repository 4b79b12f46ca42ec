/*
 * Passes each region selection from the regions adapter to the publications filter view's
 * listener, dropping it while no listener is set.
 */
package com.evsanor.android.publications.view

import com.evsanor.android.publications.model.Region
import io.RegionsAdapter

internal class PublicationsFilterRegionForwarder(private val publicationsFilterView: PublicationsFilterView) :
    RegionsAdapter.Listener {
    override fun onRegionSelected(region: Region) {
        publicationsFilterView.listener?.onRegionSelected(region)
    }
}
