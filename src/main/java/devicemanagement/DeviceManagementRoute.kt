package devicemanagement

import android.content.Context
import android.os.Bundle
import android.view.View
import com.evsanor.android.core.RouterFragment

/**
 * The device management screen as a route of its own (the debug console's "open
 * device_management"): a router whose first screen is DeviceManagementFragment.
 */
class DeviceManagementRoute : RouterFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) setRootFragment(DeviceManagementFragment())
    }

    /** Back on the route's first screen leaves the route itself. */
    override fun handleBack(): Boolean = getBackStackCount() > 1 && super.handleBack()

    companion object {
        @JvmStatic
        fun create(context: Context): RouterFragment = DeviceManagementRoute()
    }
}
