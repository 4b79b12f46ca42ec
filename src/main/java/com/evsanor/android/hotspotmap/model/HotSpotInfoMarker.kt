package com.evsanor.android.hotspotmap.model

import com.evsanor.android.core.mirovik.model.HotSpotInfo

/** A hotspot as the hotspot map marks it. */
class HotSpotInfoMarker(val hotSpot: HotSpotInfo) {
    /** The hotspot's distance from the device in metres, as the hotspot list measured it. */
    val distance: Long
        get() = hotSpot.distance
}
