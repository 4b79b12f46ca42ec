/*
 * Passes each non-null Resource update to the fragment for the publications screen, showing
 * progress first; null is ignored, a non-Resource value throws.
 */
package publications.ui

import androidx.lifecycle.Observer
import state.PublicationsScreen
import app.ui2.Resource

internal class PublicationsResultObserver(private val host: PublicationsFragment) : Observer<Any?> {
    override fun onChanged(model: Any?) {
        (model as Resource<*>?)?.let {
            host.showProgress()
            host.handleScreenResources(it, PublicationsScreen.Publications)
        }
    }
}
