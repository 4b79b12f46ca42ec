/*
 * Receives a Glide bitmap load and stores the decoded bitmap as the issues view model's logo
 * value. When the request is cleared, that value is left untouched.
 */
package app.publication

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition

class BitmapTarget(private val viewModel: IssuesViewModel) : ImageTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
        viewModel.logo.setValue(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Do nothing
    }

}
