/*
 * Dispatches on kind. For 0 it attaches the login flow using the collection fragment's main
 * router; otherwise the back host's router fragment handles back, if one is present.
 */
package app.flow

import android.view.View
import app.di.ServiceLocator
import app.navigation.LoginFlowFactory
import app.provider.BackHost
import app.web.BaseFragment

class RouterClickListener(private val owner: BaseFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                owner as CollectionFragment
                LoginFlowFactory.attach(ServiceLocator.getInstance().navigationController, owner.mainRouter)
            }
            else -> (owner as BackHost).routerFragment?.handleBack()
        }
    }
}
