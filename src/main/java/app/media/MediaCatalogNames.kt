package app.media

import android.graphics.Bitmap
import app.dradavo.MyLibraryItem
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.evsanor.android.core.catalog.Publication

// The names the media catalog reads its items and Glide's builders under.

/** The cover's transformation (rounded, cut to the cover's box). */
typealias CoverTransformation = RoundedCornerTransform

/** The catalog sends a publication's frequency as its schedule. */
internal val Publication.frequency: String? get() = schedule

/** The cover is the first page, which has no page id of its own. */
internal val Publication.pageNumber: Int get() = 1
internal val Publication.pageId: String? get() = null

internal val MyLibraryItem.issueDate get() = getIssueDate()
internal val MyLibraryItem.cid get() = getCid()
internal val MyLibraryItem.title get() = getTitle()
internal val MyLibraryItem.frequency: String? get() = getPublication()?.schedule
internal val MyLibraryItem.sortDate get() = getIssueDate()
internal fun MyLibraryItem.pageWidth(): Int = 0
internal fun MyLibraryItem.pageHeight(): Int = 0

private fun MyLibraryItem.getPublication(): Publication? =
    app.di.ServiceLocator.getInstance().getTService().getPublication(null, getCid())

internal fun RequestOptions.D(transformation: Transformation<Bitmap>): RequestOptions = optionalTransform(transformation)

internal fun <T> RequestBuilder<T>.j(): RequestBuilder<T> = dontAnimate()
