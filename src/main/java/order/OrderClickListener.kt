package order

import android.view.View
import app.navigation.LoginFlowFactory

/**
 * A tap on the tablet order screen's surroundings (the root outside its card) closes the screen
 * as the back key does.
 */
class OrderClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        LoginFlowFactory.ActivityAccessor.findActivity(v.context)?.onBackPressed()
    }
}
