/*
 * Implements every ComponentCallbacks2 method as a no-op, so subclasses override only the
 * callbacks they need.
 */
package app.ui.widgets

import android.content.ComponentCallbacks2
import android.content.res.Configuration

open class ComponentCallbacksAdapter : ComponentCallbacks2 {

    override fun onConfigurationChanged(configuration: Configuration) {}

    override fun onLowMemory() {}

    override fun onTrimMemory(level: Int) {}
}
