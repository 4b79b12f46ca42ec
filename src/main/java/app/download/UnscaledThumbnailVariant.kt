/*
 * Behaves like UnscaledThumbnail: every argument passes straight to ThumbnailItemBase, and
 * transformBitmap decorates a bitmap taken from the whole input, so the result keeps the source's
 * size.
 */
package app.download

import android.graphics.Bitmap
import app.thumbnail.ThumbnailItemBase
import app.ui2.LibraryItem
import com.evsanor.android.core.catalog.NewspaperFilter
import io.reactivex.rxjava3.disposables.CompositeDisposable

class UnscaledThumbnailVariant(
    item: LibraryItem,
    subscription: CompositeDisposable,
    baseUrl: String,
    width: Int,
    height: Int,
    primaryFlag: Boolean,
    showErrorStatus: Boolean,
    secondaryFlag: Boolean,
    imageType: NewspaperFilter.Mode,
    defaultFlag: Int
) : ThumbnailItemBase(item, subscription, baseUrl, width, height, primaryFlag, showErrorStatus, secondaryFlag, imageType, defaultFlag) {
    /**
     * Apply required transformations to the input bitmap
     *
     * @param bitmap input bitmap
     * @return transformed bitmap
     */
    override fun transformBitmap(bitmap: Bitmap): Bitmap {
        // Covering the source from 0,0 to its full width and height means no cropping or scaling
        // happens before decorate.
        val copy = Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height
        )

        return decorate(copy)
    }
}
