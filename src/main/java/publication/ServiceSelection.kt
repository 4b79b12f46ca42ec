package publication

import com.evsanor.android.core.Service

/**
 * The service picker of a publication screen: the service the order uses now and the services
 * that carry the title, offered when there is more than one.
 */
data class ServiceSelection(
    val service: Service?,
    val candidates: List<Service>
)
