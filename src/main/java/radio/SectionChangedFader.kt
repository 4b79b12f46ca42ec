/*
 * Fades a view out: after a 2 second wait, its alpha goes from 1 to 0 linearly over 1 second,
 * started on the main thread.
 */
package radio

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

object SectionChangedFader {
    /**
     * with(Dispatchers) only lets Main be written without a prefix; the delay runs on the caller's
     * dispatcher.
     */
    suspend fun fade(label: View) = with(Dispatchers) {
        delay(2000L)
        withContext(Main) {
            ObjectAnimator.ofFloat(label, "alpha", 1f, 0f).setDuration(1000L).apply {
                interpolator = LinearInterpolator()
            }.start()
        }
    }
}
