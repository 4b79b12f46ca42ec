/*
 * Handles a click by branching on kind and casting the two captured values to the types that
 * branch expects. Kind 0 reads an account state and its fragment, starting login when the session
 * passes the validity check and otherwise opening a change-password dialog. Kind 1 reports an
 * article to its listener, and any other kind moves a calendar view with a step of 1. Values of
 * the wrong type for a kind fail with a ClassCastException at click time.
 */
package app.accountlink

import android.os.Bundle
import android.view.View
import listeners.ArticleListener
import items.ArticleItem
import device.DeviceInfo
import app.navigation.LoginFlowFactory as PageController
import util.StringUtils as SessionUtils
import app.ui2.NoOpFragmentLambda2
import app.web.BaseFragment
import com.evsanor.android.core.RouterFragment
import com.evsanor.android.view.CalendarView

public class ActionClickListener : View.OnClickListener {

    public constructor(kind: Int, first: Any?, second: Any?) : super() {
        this.kind = kind
        this.first = first
        this.second = second
    }

    public override fun onClick(v: View?) {
        val kind = kind

        val first = first
        val second = second

        if (kind == 0) {
            val state = first as AccountState
            val fragment: BaseFragment = second as AccountFragment

            // A valid session goes straight to login; any other session falls through to the
            // password dialog.
            if (SessionUtils.isValid(state.session)) {
                fragment.pageController.startLogin(fragment.activityAsBase, state.session)
            } else {
                val pageController: PageController = fragment.pageController
                val dialogRouter: RouterFragment? = fragment.dialogRouter
                val bundle = Bundle()
                bundle.putParcelable("preferred_service", state.service)
                bundle.putParcelable("user_info", state.userInfo)
                bundle.putInt("requestForResult", 20002)

                val dialog = pageController.fragmentFactory.createChangePasswordDialog()
                // On tablets the dialog is shown through the router's child fragment manager; on
                // other devices it is pushed onto the router. With no router, nothing is shown.
                if (DeviceInfo.isTablet()) {
                    if (dialogRouter != null) {
                        val childFragmentManager = dialogRouter.childFragmentManager
                        if (childFragmentManager != null) {
                            dialog.show(childFragmentManager, "ChangePasswordFragment")
                        }
                    }
                } else if (dialogRouter != null) {
                    dialogRouter.addFragment(dialog, null, NoOpFragmentLambda2)
                }
            }

        } else if (kind == 1) {
            val listener = first as ArticleListener
            val model = second as ArticleItem

            listener.onArticleSelected(model.article)
        } else {
            val calendarView = first as CalendarView
            val viewType = second as CalendarView.ViewType

            // Passes 1, where the last branch of DispatchClickListener passes -1.
            calendarView.select(viewType, 1)
        }
    }

    public val kind: Int
    public val first: Any?
    public val second: Any?
}
