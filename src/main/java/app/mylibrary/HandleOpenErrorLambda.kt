/*
 * Error callback that hands any open failure to OpenBookHelper.handleOpenError, together with the
 * captured helper, optional activity and router fragment.
 */
package app.mylibrary

import android.app.Activity
import com.evsanor.android.core.RouterFragment

class HandleOpenErrorLambda(
    private val repository: OpenBookHelper,
    private val activity: Activity?,
    private val routerFragment: RouterFragment,
) : Function1<Throwable, Any> {
    override fun invoke(error: Throwable) {
        OpenBookHelper.handleOpenError(repository, activity, routerFragment, error)
    }
}
