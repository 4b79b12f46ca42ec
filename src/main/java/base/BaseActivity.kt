package base

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat

/**
 * Base of the app's activities. Fragments reach it through BaseFragment.activityAsBase.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Lays the content out edge to edge, behind the status and navigation bars. The window
     * insets then reach the views: Main pads its root view by the bottom system-bar inset
     * (DeepLinkInsetsHandler), and app bars that fit system windows take the top one. Call it
     * after super.onCreate and before setContentView.
     */
    fun initWindow() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }
}
