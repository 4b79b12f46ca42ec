package com.evsanor.android.core.mirovik.ui

import android.content.Context
import android.widget.FrameLayout

/** The hotspot banner row of the feed (HotspotBannerViewHolder); the holder adds the banner into it. */
class HotspotBannerView(context: Context) : FrameLayout(context)
