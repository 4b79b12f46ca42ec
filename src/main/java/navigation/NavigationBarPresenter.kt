package navigation

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.navigation.NavigationItem
import app.routing.BaseNavigationController
import com.evsanor.android.core.RouterFragment

/**
 * Puts the navigation bar on the main screen: the controller (NavigationBarController) decides
 * whether the bar is shown and which tabs it has. value is the bar's state; the main screen reads
 * value.isVisible to show or hide the bar's container.
 */
class NavigationBarPresenter(
    private val controller: BaseNavigationController,
) {

    /** Created by the controller the first time it is read. */
    val value: NavigationItem by lazy { controller.createState() }

    /**
     * Builds the bar into navigationBar: the tabs the controller gives, whose screens open on
     * routerFragment, the content router. A bar built before (the activity was recreated) is
     * emptied first. The dialog router, over the content, is not changed by the bar's tabs.
     */
    fun attach(
        routerFragment: RouterFragment?,
        dialogRouterFragment: RouterFragment?,
        activity: FragmentActivity,
        navigationBar: ViewGroup,
    ) {
        navigationBar.removeAllViews()
        val visible = controller.showsNavigation()
        value.isVisible = visible
        if (visible) {
            controller.addTabs(routerFragment, activity, navigationBar)
        }
    }
}
