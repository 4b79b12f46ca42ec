/*
 * Shows a thumbnail for one article document, building the base item from the document through
 * CatalogPublication.create. The bitmap is resized to the item's size before decoration, and the
 * image comes from a signed URL. A download state tracker cancels, downloads or loads the document
 * depending on its status, and a click records analytics before opening the document.
 */
package app.download

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import app.analytics3.CompositeAnalyticsTracker
import model.Article
import app.di.ServiceLocator
import app.image.ThumbnailFactory
import app.issue.IdleAwareActivity
import app.mylibrary.NewspaperOpener
import app.thumbnail.ThumbnailItemBase
import app.ui2.UrlBuilder
import app.util.nearestScale
import com.evsanor.android.core.catalog.CatalogPublication
import com.evsanor.android.thumbnail.NewspaperDownloadProgress
import io.reactivex.rxjava3.disposables.CompositeDisposable

class DocumentDownloadThumbnail(
    subscription: CompositeDisposable,
    baseUrl: String,
    width: Int,
    height: Int,
    val document: Article.Document,
    val position: Int
) : ThumbnailItemBase(CatalogPublication.create(document), subscription, baseUrl, width, height, false, false, false) {

    val analyticsTracker: CompositeAnalyticsTracker =
            ServiceLocator.getInstance().analyticsTracker
    val thumbnailLoader = UrlBuilder()

    override fun transformBitmap(bitmap: Bitmap): Bitmap {
        var width = this.width
        val maxLogo = (width * 0.7).toInt()
        var height = this.height
        if (width < maxLogo) {
            height = (height * maxLogo.toFloat() / width.toFloat()).toInt()
            width = maxLogo
        }
        // The bitmap is resized to the computed width and height with filtering turned off, and
        // that scaled bitmap is what decorate receives.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)

        return decorate(scaledBitmap)
    }

    override fun getImageSource(): Any? {
        val imageUrl =
                "$baseUrl${document.thumbnail?.path}"
        // The requested width is rounded by nearestScale rather than passed as is, and the base
        // item's cid travels with the parameters.
        val imageUrlParameters =
            UrlBuilder.Parameters(item.cid, width = nearestScale(width))

        // buildSigned yields a pair or null: a pair becomes a ThumbnailFactory image built from
        // its two parts, and null makes this method return null.
        thumbnailLoader.buildSigned(imageUrl, imageUrlParameters)?.run {
            return ThumbnailFactory.create(first, second)
        }
        return null
    }

    override fun createDownloadStateTracker(): NewspaperDownloadStateTracker {
        // A running download is cancelled and a Cloud item starts downloading. Every other status
        // loads a new Document that carries the base item's cid with this document's other fields.
        return NewspaperDownloadStateTracker(item, subscription, null) { _, _, state ->
            when (state.status) {
                NewspaperDownloadProgress.Status.Downloading -> state.item?.cancelDownload()
                NewspaperDownloadProgress.Status.Cloud -> state.item?.download()
                else -> {
                    NewspaperOpener.documentLoader(
                        Article.Document(
                            item.cid,
                            document.title,
                            document.description,
                            document.url,
                            document.pageCount,
                            document.thumbnail,
                            document.attachments
                        )
                    ).load(false)
                }
            }
        }
    }

    override fun onClick(context: Context, view: View, directOpen: Boolean) {
        // The context is cast both to Activity and to IdleAwareActivity, so callers must pass an
        // activity that is both.
        analyticsTracker.trackDocumentOpened(context as Activity, position, document.title)
        NewspaperOpener.openDocument(context as IdleAwareActivity, document)
    }
}
