/*
 * Loads a newspaper's thumbnail for an activity, sampled at the scale nearest the requested size
 * and with effects turned off. It hands the bitmap to a BitmapTarget, which stores it as the view
 * model's logo.
 */
package app.publication

import android.app.Activity
import app.imageloader.NewspaperThumbnailRequest
import app.imageloader.SizeRounder
import com.evsanor.android.mylibrary.NewspaperInfo

class NewspaperLogoLoader(
    private val newspaperInfo: NewspaperInfo,
    private val viewModel: IssuesViewModel
) : (Activity, Int) -> Unit {

    override fun invoke(activity: Activity, size: Int) {
        val request = NewspaperThumbnailRequest(newspaperInfo)
        request.sampleSize = SizeRounder.nearestScale(size)
        request.applyEffects = false
        val glideRequest = request.loadForActivity(activity)
        glideRequest.into(BitmapTarget(viewModel))
    }

}
