package com.evsanor.android.view

import android.content.Context
import android.widget.FrameLayout

/** The row view of a feed ad slot (AdvertisementViewHolder): the ad framework's view is added into it. */
class AdWrapper(context: Context) : FrameLayout(context)
