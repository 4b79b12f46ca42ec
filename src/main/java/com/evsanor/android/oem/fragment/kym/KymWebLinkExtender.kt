package com.evsanor.android.oem.fragment.kym

import android.content.Context
import android.net.Uri
import app.files.RichMediaLinkExtender
import app.kym.KymService
import com.evsanor.android.core.ServiceManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The rich-media link extender the start-up sets when the KYM feature is on: a link opened from a
 * page gets the issue it belongs to and the issue's date as query parameters, so the web page can
 * tell which issue it was opened from.
 */
class KymWebLinkExtender(
    private val context: Context,
    private val kymService: KymService,
    private val serviceManager: ServiceManager
) : RichMediaLinkExtender {

    override fun extendRichMediaLink(url: String?, issueId: String?, validDateSpanId: Date?): String? {
        if (url.isNullOrEmpty()) return url
        val builder = Uri.parse(url).buildUpon()
        if (!issueId.isNullOrEmpty()) builder.appendQueryParameter("issue", issueId)
        if (validDateSpanId != null) {
            builder.appendQueryParameter("date", SimpleDateFormat("yyyyMMdd", Locale.US).format(validDateSpanId))
        }
        return builder.build().toString()
    }
}
