package app.publications.search

import app.catalog.CatalogApi
import com.evsanor.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication

internal class CatalogEmptyCheck(
    private val catalog: List<Publication>,
    private val service: Service,
    private val loader: CatalogLoader,
) : Function1<Boolean, Any> {
    override fun invoke(isEmpty: Boolean): Any {
        // Returns the very list it was given, so CatalogStateUpdater can recognise this path by
        // identity.
        if (isEmpty) {
            return hv.s_2.i(catalog)
        } else {
            val request = uv.m_2(CatalogApi.requestCatalog(service), NewspaperListFallback(service))
                .l()
                .q(dw.a_2.c)
            return uv.m_2(request, CatalogFilterMapper(service, loader))
        }
    }
}
