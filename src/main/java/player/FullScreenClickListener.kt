package player

import android.view.View
import com.evsanor.android.view.BaseVideoView

/**
 * The player's full-screen button. A player opened in full screen is closed by it (its cancel
 * listener is told); an embedded one switches between full screen and its place in the page.
 * [source] says which player the button belongs to (1: the video view).
 */
class FullScreenClickListener(private val source: Int, private val player: BaseVideoView) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (player.mForceFullScreen) {
            player.mOnCancelListener?.onCancel(player)
        } else {
            player.mFullScreen = !player.mFullScreen
            player.requestLayout()
        }
    }
}
