package app.comments

import com.evsanor.android.core.ServiceManager

/**
 * The comments of articles on the active service's server.
 */
class CommentsService(
    val serviceManager: ServiceManager
)
