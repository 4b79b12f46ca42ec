/*
 * Supplies Glide with loaders for ArtworkRequestListener models that yield InputStreams; build
 * ignores the multi-model factory and returns a new PdfImageModelLoader each time.
 */
package pdfimage

import java.io.InputStream
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class PdfImageLoaderFactory : ModelLoaderFactory<ArtworkRequestListener, InputStream> {
  override fun build(
    multiFactory: MultiModelLoaderFactory
  ): ModelLoader<ArtworkRequestListener, InputStream> {
    return PdfImageModelLoader()
  }

  /**
   * Nothing is held, so teardown has nothing to release.
   */
  override fun teardown() {}
}
