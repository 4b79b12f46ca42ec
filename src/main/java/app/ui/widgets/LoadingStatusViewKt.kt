/*
 * Maps a Resource's state onto a LoadingStatusView: hidden once data exists, the loading state
 * while loading, the error's message on failure; the collection variant can show a message for an
 * empty success.
 */
package app.ui.widgets

import app.ui2.Resource
import app.ui2.isLoading
import com.evsanor.android.view.LoadingStatusView

/**
 * Order matters: data wins over loading and error, so a loading or failed resource that still
 * holds data hides the view; a null view does nothing.
 */
fun <T> Resource<T>.setLoadingState(view: LoadingStatusView?, message: String? = null) {
    if (view == null) return
    when {
        data != null -> view.hide()
        isLoading() -> view.showLoading(message)
        this is Resource.Error -> view.showMessage(this.message, retryable)
        else -> view.hide()
    }
}

fun <T: Collection<*>> Resource<T>.setLoadingStateWithEmpty(
    view: LoadingStatusView?,
    message: String? = null,
    messageWhenEmpty: String? = null
) {
    if (view == null) return

    when (this) {
        is Resource.Success -> {
            // Success with null or non-empty data, or with no empty message, goes to
            // setLoadingState; e.g. an empty list with messageWhenEmpty shows that text, not
            // retryable, while an empty list without one hides the view.
            if (data?.isEmpty() != true || messageWhenEmpty == null) {
                setLoadingState(view, message)
            } else {
                view.showMessage(messageWhenEmpty, false)
            }
        }

        else -> {
            setLoadingState(view, message)
        }
    }
}

/** [setLoadingState] of [resource], called with the resource first (as the list screens call it). */
@JvmName("setLoadingStateOf")
fun setLoadingState(resource: Resource<*>, view: LoadingStatusView?, defaultLoadingText: String?) {
    // The extension above compiles to a static setLoadingState with these same three parameter
    // types, so @JvmName gives this one a different JVM name.
    resource.setLoadingState(view, defaultLoadingText)
}
