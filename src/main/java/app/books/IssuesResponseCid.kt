package app.books

import com.evsanor.android.core.GetIssuesResponse

/** The issue's cid ([GetIssuesResponse.getCid]) as the purchase callback reads it. */
val GetIssuesResponse.cid: String?
    get() = getCid()
