/*
 * Toggles a video's control panel on each touch-down unless the video is audio-only, and consumes
 * touches only in full screen.
 */
package app.ui.widgets

import android.view.MotionEvent
import android.view.View
import com.evsanor.android.view.VideoView

class VideoTouchListener(private val videoView: VideoView) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val currentVideo = videoView
        val consumeTouch = currentVideo.mFullScreen
        if (!currentVideo.audioOnly && event.action == MotionEvent.ACTION_DOWN) {
            val panel = currentVideo.mControlPanel
            val isVisible = panel.visibility != View.GONE
            val hider = currentVideo.controlsHider
            if (!isVisible) {
                panel.visibility = View.VISIBLE
                // Shown controls hide themselves after 3000 ms; hiding them by touch cancels that
                // pending hide so it does not fire later.
                panel.postDelayed(hider, 3000L)
            } else {
                panel.visibility = View.GONE
                panel.removeCallbacks(hider)
            }
        }
        return consumeTouch
    }
}
