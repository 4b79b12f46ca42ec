/*
 * Success sink for opening a book. It casts the value to ItemWithContent and asks the helper to
 * open that content, passing a BookUnavailableAction as the fallback.
 */
package app.mylibrary

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.evsanor.android.core.RouterFragment
import app.mylibrary.OpenBookHelper.ItemWithContent as BookAndContent

class OpenBookSuccessHandler(
    val owner: OpenBookHelper,
    activity: FragmentActivity,
    val fragment: RouterFragment,
) : (Any?) -> Unit {

    val activity: Activity = activity

    override fun invoke(value: Any?) {
        // Any other type throws ClassCastException.
        val data = value as BookAndContent

        val unavailableAction = BookUnavailableAction(data, activity)
        owner.openBookContent(activity, fragment, data, unavailableAction)
    }
}
