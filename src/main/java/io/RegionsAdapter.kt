package io

import com.evsanor.android.publications.model.Region

/** The region choices of a filter popup; the one picked goes to its [Listener]. */
class RegionsAdapter {
    interface Listener {
        fun onRegionSelected(region: Region)
    }
}
