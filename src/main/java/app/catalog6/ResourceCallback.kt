/*
 * Reports the loader's current publicationsState to the callback, whatever result or error the
 * two-argument call supplies.
 */
package app.catalog6

import app.ui2.Resource

class ResourceCallback(
    private val loader: PublicationsLoader,
    private val callback: (Resource<List<String>>) -> Unit,
) : Function2<List<*>?, Throwable?, Unit> {
    override fun invoke(result: List<*>?, error: Throwable?) {
        val state = loader.publicationsState
        callback.invoke(state)
    }
}
