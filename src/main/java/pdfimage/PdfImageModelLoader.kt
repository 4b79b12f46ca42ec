/*
 * Maps an ArtworkRequestListener to a Glide load: the model's cacheKey becomes the cache key, and
 * a PdfImageFetcher receives the model and the requested width and height.
 */
package pdfimage

import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.load.Options
import java.io.InputStream
import com.bumptech.glide.load.model.ModelLoader

class PdfImageModelLoader : ModelLoader<ArtworkRequestListener, InputStream> {
  override fun buildLoadData(
    model: ArtworkRequestListener,
    width: Int,
    height: Int,
    options: Options
  ): ModelLoader.LoadData<InputStream> =
    ModelLoader.LoadData(ObjectKey(model.cacheKey), PdfImageFetcher(model, width, height))

  /**
   * Accepts every model, so Glide never skips this loader for an ArtworkRequestListener.
   */
  override fun handles(pdfImageLoaderModel: ArtworkRequestListener): Boolean = true
}
