package com.evsanor.android.view

import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan

/** A link drawn without its underline. */
class URLSpanNoUnderline(url: String?) : URLSpan(url) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

    companion object {
        /** Replaces each link of [text] by the same link without underline, at the same place. */
        @JvmStatic
        fun removeUnderlines(text: Spannable) {
            for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)
                val flags = text.getSpanFlags(span)
                text.removeSpan(span)
                text.setSpan(URLSpanNoUnderline(span.url), start, end, flags)
            }
        }
    }
}
