package app.navigation

import android.view.View
import com.evsanor.android.core.RouterFragment
import com.evsanor.android.publications.model.NavBarConfiguration

/**
 * A tab of the server-configured bar (menuItem): opens the screen of its kind (config) on the
 * content router fragment.
 */
class ConfiguredTabListener(
    private val config: MenuBuilder.ItemConfig,
    private val fragment: RouterFragment?,
    menuItem: NavBarConfiguration.NavBarItem,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        config.open(view, fragment)
    }
}
