package navigation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.evsanor.android.core.RouterFragment

/**
 * Finds the routers of the activity a context (a view's, a dialog's) belongs to, for code that
 * holds no fragment: the primary (content) router and the secondary (dialog) router of the
 * [RouterHost] activity. Null when the context is not of such an activity or the router is not set
 * up yet.
 */
class RouterLocator {

    object ActivityAccessor {

        @JvmStatic
        fun getPrimaryRouter(context: Context): RouterFragment? =
            hostOf(context)?.getRouterFragment() as? RouterFragment

        @JvmStatic
        fun getSecondaryRouter(context: Context): RouterFragment? =
            hostOf(context)?.getDialogRouterFragment() as? RouterFragment

        /** The activity behind the context's wrappers, when it hosts routers. */
        private fun hostOf(context: Context): RouterHost? {
            var current: Context? = context
            while (current is ContextWrapper) {
                if (current is Activity) {
                    return current as? RouterHost
                }
                current = current.baseContext
            }
            return null
        }
    }
}
