package pdfimage

import java.io.InputStream
import n8.q_2
import n8.r_2
import n8.u_2

class PdfImageLoaderFactory : r_2<ArtworkRequestListener, InputStream> {
  override fun a(
    multiFactory: u_2
  ): q_2<ArtworkRequestListener, InputStream> {
    // Each call returns a new loader, and multiFactory is unused.
    return PdfImageModelLoader()
  }
}
