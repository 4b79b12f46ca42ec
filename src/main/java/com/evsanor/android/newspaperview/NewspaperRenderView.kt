package com.evsanor.android.newspaperview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import pdf.PdfDocumentController

/** The render switcher's page: a frame holding one render view (single or double page). */
class NewspaperRenderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** The render view this frame holds. */
    fun getCurrent(): BaseRenderView? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is BaseRenderView) return child
        }
        return null
    }

    fun setPdfDocumentController(controller: PdfDocumentController?) {
        getCurrent()?.setController(controller)
    }
}
