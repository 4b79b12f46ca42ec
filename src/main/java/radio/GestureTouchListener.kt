/*
 * Forwards every touch to a gesture detector and always reports it as consumed. Because of that,
 * the view's own touch handling never receives it.
 */
package radio

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class GestureTouchListener(private val gestureDetector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        gestureDetector.onTouchEvent(motionEvent)
        return true
    }
}
