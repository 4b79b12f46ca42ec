/*
 * Switches the debug row's setting off and, when the activity has a router fragment, pops it back
 * to its root.
 */
package app.settings

import app.navigation.LoginFlowFactory.ActivityAccessor
import com.evsanor.android.core.RouterFragment

class DisableDebugLambda(
    private val binding: DebugSettingBinding,
    private val fragment: SettingsAllFragment
) : Function0<Unit> {
    override fun invoke() {
        with(fragment) {
            this@DisableDebugLambda.binding.debugItem.setSettingEnabled(false)
            // A null result means no popping happens.
            val routerFragment: RouterFragment? = ActivityAccessor.findRouterFragment(activity)
            routerFragment?.popUntilRoot()
        }
    }
}
