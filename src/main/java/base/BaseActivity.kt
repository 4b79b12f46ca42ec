package base

import app.issue.IdleAwareActivity
import androidx.core.view.WindowCompat

/**
 * Base of the app's activities. Fragments reach it through BaseFragment.activityAsBase. It is an
 * IdleAwareActivity (the first commit's base activity: theme, idle screen-off, download prompt,
 * foreground tracking), so callers that cast the host activity to either type get the same one.
 */
open class BaseActivity : IdleAwareActivity() {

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
