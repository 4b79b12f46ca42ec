/*
 * Error sink for opening a book. It logs the throwable's message under the OpenBookHelper tag,
 * using an empty string when the message is null, then passes the error to handleError with the
 * activity and fragment.
 */
package app.mylibrary

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.evsanor.android.core.RouterFragment

class OpenBookErrorHandler(
    val owner: OpenBookHelper,
    activity: FragmentActivity,
    val fragment: RouterFragment,
) : (Throwable) -> Unit {

    val activity: Activity = activity

    override fun invoke(value: Throwable) {
        val error = value
        timber.log.Timber.Forest.tag("OpenBookHelper").e(error.message ?: "")

        owner.handleError(activity, fragment, error)
    }
}
