package com.evsanor.android.newspaperview

import android.content.Context
import android.util.AttributeSet

/** Render view showing one page at a time (phones, portrait). */
class SinglePageNewspaperView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseRenderView(context, attrs, 1) {
    override fun isSinglePage(): Boolean = true
}
