package reader

import android.content.Context
import android.view.OrientationEventListener
import android.view.WindowManager
import com.evsanor.android.NewspaperView

/**
 * Watches the device turning while the reader is in front (onStart to onStop). A turn that changes
 * the display's rotation without a configuration change (e.g. landscape to reverse landscape) is
 * taken as the reader's new orientation, and the reader is laid out again for it.
 */
class ReaderOrientationListener(context: Context, private val view: NewspaperView) : OrientationEventListener(context) {
    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN || view.isFinishing) {
            return
        }
        val rotation = (view.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        if (rotation != view.initialOrientation) {
            view.initialOrientation = rotation
            NewspaperView.refreshLayoutAfterResume(view)
        }
    }
}
