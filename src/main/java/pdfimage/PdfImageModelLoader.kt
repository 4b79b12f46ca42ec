package pdfimage

import c9.b_2
import h8.h_2
import java.io.InputStream
import n8.q_2

class PdfImageModelLoader : q_2<ArtworkRequestListener, InputStream> {
  /**
   * The key comes from model.cacheKey alone, so width, height and options never change it.
   */
  override fun a(
    model: ArtworkRequestListener,
    width: Int,
    height: Int,
    options: h_2
  ): q_2.a_2<InputStream> =
    q_2.a_2(b_2(model.cacheKey), PdfImageFetcher(model, width, height))

  /**
   * Returns true for every model, so every ArtworkRequestListener is accepted.
   */
  override fun b(pdfImageLoaderModel: ArtworkRequestListener): Boolean = true
}
