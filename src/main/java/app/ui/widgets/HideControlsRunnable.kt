/*
 * Runnable that hides the video view's control panel by setting it to GONE.
 */
package app.ui.widgets

import android.view.View
import com.evsanor.android.view.VideoView

class HideControlsRunnable(private val videoView: VideoView) : Runnable {
    override fun run() {
        videoView.mControlPanel.visibility = View.GONE
    }
}
