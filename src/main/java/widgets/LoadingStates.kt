package widgets

import android.view.View
import app.ui2.Resource
import com.evsanor.android.view.LoadingStatusView

/**
 * Shows [resource] on [statusView]: the spinner while loading, the error with its retry button,
 * [emptyText] for data that is an empty list (or no data at all), and nothing once there is
 * content. [contentView], when given, is visible only while there is content to show.
 */
fun setLoadingStateWithEmpty(
    resource: Resource<*>,
    statusView: LoadingStatusView?,
    contentView: View?,
    emptyText: String?
) {
    val data = resource.currentData()
    val isEmpty = data == null || (data is Collection<*> && data.isEmpty())
    when {
        resource is Resource.Loading<*> && isEmpty -> statusView?.showLoading()
        resource is Resource.Error<*> && isEmpty -> statusView?.showError(resource.message, resource.retryable)
        resource is Resource.Empty<*> -> statusView?.hide()
        isEmpty -> statusView?.showMessage(emptyText, false)
        else -> statusView?.hide()
    }
    contentView?.visibility = if (isEmpty) View.GONE else View.VISIBLE
}
