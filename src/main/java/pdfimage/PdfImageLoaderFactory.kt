package pdfimage

import java.io.InputStream
import com.bumptech.glide.load.model.ModelLoader as q_2
import com.bumptech.glide.load.model.ModelLoaderFactory as r_2
import com.bumptech.glide.load.model.MultiModelLoaderFactory as u_2

class PdfImageLoaderFactory : r_2<ArtworkRequestListener, InputStream> {
  override fun build(
    multiFactory: u_2
  ): q_2<ArtworkRequestListener, InputStream> {
    // Each call returns a new loader, and multiFactory is unused.
    return PdfImageModelLoader()
  }

  override fun teardown() {}
}
