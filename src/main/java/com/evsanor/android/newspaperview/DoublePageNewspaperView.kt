package com.evsanor.android.newspaperview

import android.content.Context
import android.util.AttributeSet

/** Render view showing spreads: the cover alone, then two pages side by side (tablets, landscape). */
class DoublePageNewspaperView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseRenderView(context, attrs, 2) {
    override fun isSinglePage(): Boolean = false
}
