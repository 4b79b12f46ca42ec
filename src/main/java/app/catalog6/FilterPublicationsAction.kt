/*
 * Completes a filtered catalog load. It keeps only the returned publications whose cid is among
 * the requested names, stores the outcome on the loader and passes it to the callback.
 */
package app.catalog6

import app.ui2.Resource
import com.evsanor.android.core.catalog.Publication

class FilterPublicationsAction(
    private val loader: PublicationsLoader,
    private val callback: (Resource<List<Publication>>) -> Unit,
    private val filterNames: List<String>
) : Function1<Resource<*>, Unit> {
    override fun invoke(result: Resource<*>) {
        @Suppress("UNCHECKED_CAST")
        val filtered = (result.data as List<Publication>?)
            ?.filter { pub -> filterNames.contains(pub.cid) }
        // Null data gives an Error resource, while an empty filtered list still gives Success.
        val filteredResource = filtered?.let { Resource.Success(it, false) }
            ?: Resource.Error("", false)
        loader.filteredState = filteredResource
        callback.invoke(filteredResource)
    }
}
