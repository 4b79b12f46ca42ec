package app.navigation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Hands an activity result that arrived some other way (an auth callback link that opened the
 * app) to the activity in front, as if the screen it started had returned it. The activity gets
 * it when it is an [ActivityResultHandler]; otherwise nothing is in front to take it and it is
 * dropped.
 */
class ActivityResultDispatcher(context: Context) {

    private var front: WeakReference<Activity>? = null

    private var pending: (() -> Unit)? = null

    init {
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    front = WeakReference(activity)
                }

                override fun onActivityStarted(activity: Activity) {
                    front = WeakReference(activity)
                }

                override fun onActivityResumed(activity: Activity) {
                    front = WeakReference(activity)
                    val waiting = pending
                    pending = null
                    waiting?.invoke()
                }

                override fun onActivityPaused(activity: Activity) {}

                override fun onActivityStopped(activity: Activity) {}

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

                override fun onActivityDestroyed(activity: Activity) {
                    if (front?.get() === activity) {
                        front = null
                    }
                }
            })
    }

    /** Delivers the result to the activity in front, or to the next one to resume. */
    fun dispatch(requestCode: Int, resultCode: Int, data: Intent?) {
        val activity = front?.get()
        if (activity == null) {
            pending = { dispatch(requestCode, resultCode, data) }
            return
        }
        (activity as? ActivityResultHandler)?.handleActivityResult(requestCode, resultCode, data)
    }
}
