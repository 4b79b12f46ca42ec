package home

import android.view.View
import app.di.ServiceLocator
import app.navigation.LoginFlowFactory
import app.web.BaseFragment

/**
 * A payment screen's sign-in row (kind 1): the sign-in flow opens over the screen's activity, and
 * the screen's dialog router goes back to its root.
 */
class SignInClickListener(private val fragment: BaseFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind != 1) return
        ServiceLocator.getInstance().cmService.openLogin(LoginFlowFactory.ActivityAccessor.from(fragment.activity), null)
        fragment.dialogRouter?.popUntilRoot()
    }
}
