package app.navigation

import android.view.View

/**
 * The exit tab: leaves the app by finishing the activity the bar is on.
 */
class ExitListener : View.OnClickListener {
    override fun onClick(view: View?) {
        LoginFlowFactory.getActivity(view?.context)?.finish()
    }
}
