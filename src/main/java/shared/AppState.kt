package shared

import android.content.Context
import app.di.ServiceLocator

/**
 * The application's context, for code that has no context of its own (the cache clean-up of the
 * settings dialog).
 */
object AppState {
    val context: Context
        get() = ServiceLocator.getInstance().context
}
