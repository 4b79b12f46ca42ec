package app.navigation

import android.content.Context
import android.view.View
import com.evsanor.android.core.RouterFragment
import com.evsanor.android.publications.model.NavBarConfiguration
import com.nacion2.xalokpaper2.R

/**
 * What the navigation bar knows of each kind of tab the server can configure: the tab, its view
 * id, default title and icons, and the screen it opens through the navigation router.
 */
class MenuBuilder(private val navigation: NavigationRouter) {

    /** A tab's icon and the icon it shows while selected (drawable resources). */
    class Icons(val iconRes: Int, val selectedIconRes: Int)

    /** One kind of tab; open shows its screen on the router (the tapped view for the exit tab). */
    class ItemConfig(
        val tab: NavigationTab?,
        val tabId: Int,
        val titleRes: Int,
        val icons: Icons,
        val open: (View?, RouterFragment?) -> Unit,
    )

    /** The tab kinds by the name of NavBarConfiguration.ItemType; the same tabs as the default bar. */
    val itemsByType: Map<String, ItemConfig> = mapOf(
        NavBarConfiguration.ItemType.EXIT.name to ItemConfig(
            NavigationTab.EXIT, R.id.tab_exit, R.string.sdk_exit_button_text,
            Icons(R.drawable.ic_m_sdk_exit, R.drawable.ic_m_sdk_exit)
        ) { view, _ -> ExitListener().onClick(view) },
        NavBarConfiguration.ItemType.HOME.name to ItemConfig(
            NavigationTab.HOME, R.id.tab_home, R.string.navigation_home,
            Icons(R.drawable.ic_home, R.drawable.ic_home_filled)
        ) { _, fragment -> navigation.navigateHome(fragment) },
        NavBarConfiguration.ItemType.LOCAL_STORE.name to ItemConfig(
            NavigationTab.LOCAL_STORE, R.id.tab_local_store, R.string.catalog_title,
            Icons(R.drawable.ic_search, R.drawable.ic_search)
        ) { _, fragment -> navigation.open(fragment) },
        NavBarConfiguration.ItemType.MY_LIBRARY.name to ItemConfig(
            NavigationTab.MY_LIBRARY, R.id.tab_my_library, R.string.navigation_my_library,
            Icons(R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled)
        ) { _, fragment -> navigation.openMyLibrary(fragment) },
        NavBarConfiguration.ItemType.MORE.name to ItemConfig(
            NavigationTab.MORE, R.id.tab_more, R.string.navigation_more,
            Icons(R.drawable.ic_more, R.drawable.ic_more)
        ) { _, fragment -> navigation.openSettings(fragment) },
    )

    /**
     * The icons of a configured icon name: the drawable of that name, selected its "_filled"
     * variant when there is one (else the same drawable); null when no drawable has the name.
     */
    fun resolveIcon(context: Context, icon: String): Icons? {
        val resources = context.resources
        val iconRes = resources.getIdentifier(icon, "drawable", context.packageName)
        if (iconRes == 0) return null
        val filledRes = resources.getIdentifier(icon + "_filled", "drawable", context.packageName)
        return Icons(iconRes, if (filledRes != 0) filledRes else iconRes)
    }
}
