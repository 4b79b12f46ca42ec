/*
 * On click, asks the controller's navigation router to open the local store on the given fragment.
 */
package app.navigation

import android.view.View
import com.evsanor.android.core.RouterFragment

class LocalStoreClickListener(
    val controller: NavigationBarController,
    val fragment: RouterFragment?,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        controller.navigation.open(fragment)
    }
}
