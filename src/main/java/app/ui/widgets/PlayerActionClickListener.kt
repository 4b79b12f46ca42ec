package app.ui.widgets

import android.view.View
import com.evsanor.android.view.VideoView

class PlayerActionClickListener(private val listener: VideoView.VideoPlayerListener) : View.OnClickListener {

    /**
     * Every click is passed to the listener with no state check.
     */
    override fun onClick(v: View?) {
        listener.onPlayerAction()
    }

    /** The action of the button, e.g. the floating play button standing for the play button. */
    interface ClickListener : VideoView.VideoPlayerListener {
        fun onClicked()

        override fun onPlayerAction() {
            onClicked()
        }
    }
}
