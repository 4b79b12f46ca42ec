/*
 * Passes each non-null Resource update to the fragment for the search screen; unlike the
 * publications observer, it shows no progress first.
 */
package publications.ui

import androidx.lifecycle.Observer
import state.PublicationsScreen
import app.ui2.Resource

internal class PublicationsSearchResultObserver(private val host: PublicationsFragment) : Observer<Any?> {
    override fun onChanged(model: Any?) {
        (model as Resource<*>?)?.let {
            host.handleScreenResources(it, PublicationsScreen.PublicationsSearch)
        }
    }
}
