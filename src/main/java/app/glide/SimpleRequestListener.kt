package app.glide

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** A Glide listener that runs [actionBlock] once the resource is ready and lets Glide show it. */
class SimpleRequestListener<T> : RequestListener<T> {
    var actionBlock: (T) -> Unit = {}

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean) = false

    override fun onResourceReady(resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        actionBlock(resource)
        return false
    }
}
