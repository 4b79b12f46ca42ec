package com.evsanor.android.newspaperview

import android.graphics.RectF
import model.Article

/** An article's highlighted area on screen: its rects in view coordinates. */
class DisplayRegion(@JvmField val article: Article?) {
    @JvmField
    val rects = ArrayList<RectF>()
}
