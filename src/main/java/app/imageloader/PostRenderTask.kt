/*
 * Runs the parent task's PDF thumbnail rendering, then, after calling MainThread.prepare, posts
 * the postExecute callback to the main thread handler, so it runs only once rendering has
 * returned.
 */
package app.imageloader

import android.widget.ImageView
import app.dradavo.MyLibraryItem
import app.threading.MainThread
import ep.odyssey.PdfDocument

class PostRenderTask(pdf: PdfDocument?, imageView: ImageView?, item: MyLibraryItem?,
                     pageIndex: Int, color: Int, private val postExecute: Runnable)
    : PdfThumbnailTask(pdf, imageView, item, pageIndex, color) {

    override fun run() {
        super.run()
        MainThread.prepare()
        MainThread.handler.post(postExecute)
    }

}
