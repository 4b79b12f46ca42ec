package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** Finds the activity behind a view's context. */
class ActivityResolver {
    companion object {
        /** The activity [context] is or wraps, or null when it wraps none (an application context). */
        fun findActivity(context: Context?): Activity? {
            var current = context
            while (current is ContextWrapper) {
                if (current is Activity) return current
                current = current.baseContext
            }
            return null
        }
    }
}
