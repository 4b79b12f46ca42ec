package pdfimage

import com.bumptech.glide.signature.ObjectKey as b_2
import com.bumptech.glide.load.Options as h_2
import java.io.InputStream
import com.bumptech.glide.load.model.ModelLoader as q_2

class PdfImageModelLoader : q_2<ArtworkRequestListener, InputStream> {
  /**
   * The key comes from model.cacheKey alone, so width, height and options never change it.
   */
  override fun buildLoadData(
    model: ArtworkRequestListener,
    width: Int,
    height: Int,
    options: h_2
  ): q_2.LoadData<InputStream> =
    q_2.LoadData(b_2(model.cacheKey), PdfImageFetcher(model, width, height))

  /**
   * Returns true for every model, so every ArtworkRequestListener is accepted.
   */
  override fun handles(pdfImageLoaderModel: ArtworkRequestListener): Boolean = true
}
