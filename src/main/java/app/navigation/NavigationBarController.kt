/*
 * Builds the bottom navigation bar's tabs and decides whether the bar is shown at all, based on
 * the app configuration and its access flags. When a server nav bar configuration exists, addTabs
 * creates one tab per configured item, in the configured order, and looks each one up in the
 * MenuBuilder's table by type name. Otherwise it adds a fixed sequence of exit, home, local store,
 * my library and more tabs, each gated by flags. Tab clicks go to the NavigationRouter, either
 * through listeners that take this controller as target or through ConfiguredTabListener.
 */
package app.navigation

import android.content.Context
import android.view.ViewGroup
import app.providers.AppConfiguration
import app.routing.BaseNavigationController
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.RouterFragment
import com.evsanor.android.publications.model.NavBarConfiguration

open class NavigationBarController(
    val appConfiguration: AppConfiguration,
    val navigation: NavigationRouter,
) : BaseNavigationController() {

    /**
     * A single PopupHost is created per controller and returned from popupHost, so every
     * createState call shares this one instance unless a subclass overrides popupHost.
     */
    val state = PopupHost()
    /**
     * The menu builder shares this controller's router, so configured tabs and fixed tabs navigate
     * through the same NavigationRouter.
     */
    val menuBuilder = MenuBuilder(navigation)

    override fun createState(): NavigationItem = popupHost()

    /**
     * When navigation is disabled the bar is always shown. When it is enabled, the bar is shown if
     * at least one of the six access flags is set. For example, enabled navigation with every flag
     * false hides the bar.
     */
    final override fun showsNavigation(): Boolean {
        val section = appConfiguration.configSection
        val flags = appConfiguration.accessFlags

        return if (!section.isNavigationEnabled) {
            true
        } else {
            flags.exitAllowed ||
                flags.homeAllowed ||
                flags.localStoreAllowed ||
                flags.myLibraryAllowed ||
                flags.moreVisible ||
                flags.moreAllowed
        }
    }

    /**
     * Tabs are added to root in the order they are processed here, so that order is the order on
     * screen. A null fragment is passed unchanged to every listener.
     */
    override fun addTabs(fragment: RouterFragment?, context: Context, root: ViewGroup) {
        val configuration = NavBarConfiguration

        when {
            configuration.isConfigExists() -> {
                // A null item list adds no tabs, and nothing from the fixed branch is added
                // either.
                configuration.navBarItems.orEmpty().forEach { menuItem ->
                    val menuItemType = menuItem.type ?: return@forEach
                    // An item is skipped if its type is null, if its type name has no entry in
                    // itemsByType, or if that entry has no tab. Duplicate types each add their own
                    // tab.
                    val config = menuBuilder.itemsByType[menuItemType.name] ?: return@forEach

                    val tab = config.tab ?: return@forEach

                    // getIdentifier returns 0 for an unknown name. So config.titleRes is used
                    // when the item has no title or its title names no string resource.
                    val titleResMs = menuItem.title
                        ?.let { title ->
                            // Titles may carry a "PR.Android." prefix in front of the string resource name
                            val resolvedName = if (title.startsWith("PR.Android.")) {
                                // For example, the title "PR.Android.tab_home" is looked up as the
                                // resource name "tab_home".
                                title.substringAfter("PR.Android.", title)
                            } else {
                                title
                            }
                            context.resources.getIdentifier(resolvedName, "string", context.packageName)
                                .takeIf { it != 0 }
                        } ?: config.titleRes

                    // The configured icon is resolved separately for the normal and the selected
                    // drawable, and each falls back to the type's default icon on its own. So one
                    // item can mix a resolved icon with a default selected icon.
                    val iconsRes = menuItem.icon
                        ?.let { menuBuilder.resolveIcon(context, it) }
                        ?.iconRes
                        ?: config.icons.iconRes

                    val selectedRes = menuItem.icon
                        ?.let { menuBuilder.resolveIcon(context, it) }
                        ?.selectedIconRes
                        ?: config.icons.selectedIconRes

                    // Configured tabs always use ConfiguredTabListener, never the kind-based
                    // listeners of the fixed branch.
                    val listener = ConfiguredTabListener(config, fragment, menuItem)

                    addTab(
                        config.tabId,
                        tab,
                        context,
                        root,
                        titleResMs,
                        iconsRes,
                        selectedRes,
                        listener
                    )
                }
            }

            else -> {
                val configSection = appConfiguration.configSection
                val accessFlags = appConfiguration.accessFlags

                val hasNavigation = configSection.isNavigationEnabled
                val canExit = accessFlags.exitAllowed
                // With navigation disabled, home, my library and more are shown regardless of
                // flags, while exit is hidden. For example, isNavigationEnabled false with all
                // flags false still gives home, my library and more, plus local store if
                // hasLocalStore is true.
                val canShowHome = !hasNavigation || accessFlags.homeAllowed
                // The local store tab depends only on hasLocalStore and ignores both the
                // navigation switch and the access flags.
                val hasLocalStore = appConfiguration.hasLocalStore()
                val canShowMyLibrary = !hasNavigation || accessFlags.myLibraryAllowed
                val canShowMore = !hasNavigation || accessFlags.moreVisible || accessFlags.moreAllowed

                // Exit tab
                if (hasNavigation && canExit) {
                    addTab(
                        R.id.tab_exit,
                        NavigationTab.EXIT,
                        context,
                        root,
                        R.string.sdk_exit_button_text,
                        R.drawable.ic_m_sdk_exit,
                        R.drawable.ic_m_sdk_exit,
                        ExitListener()
                    )
                }

                // Home tab
                if (canShowHome) {
                    addTab(
                        R.id.tab_home,
                        NavigationTab.HOME,
                        context,
                        root,
                        R.string.navigation_home,
                        R.drawable.ic_home,
                        R.drawable.ic_home_filled,
                        MultiClickListener(
                            kind = 0,
                            target = this,
                            payload = fragment
                        )
                    )
                }

                // Local store tab
                if (hasLocalStore) {
                    addTab(
                        R.id.tab_local_store,
                        NavigationTab.LOCAL_STORE,
                        context,
                        root,
                        R.string.catalog_title,
                        R.drawable.ic_search,
                        R.drawable.ic_search,
                        LocalStoreClickListener(this, fragment)
                    )
                }

                // My library tab
                if (canShowMyLibrary) {
                    addTab(
                        R.id.tab_my_library,
                        NavigationTab.MY_LIBRARY,
                        context,
                        root,
                        R.string.navigation_my_library,
                        R.drawable.ic_mylibrary,
                        R.drawable.ic_mylibrary_filled,
                        MyLibraryClickListener(0, this, fragment)
                    )
                }

                // More tab
                if (canShowMore) {
                    addTab(
                        R.id.tab_more,
                        NavigationTab.MORE,
                        context,
                        root,
                        R.string.navigation_more,
                        R.drawable.ic_more,
                        R.drawable.ic_more,
                        MoreClickListener(0, this, fragment)
                    )
                }
            }
        }
    }

    /**
     * Open so that subclasses can supply a different host; createState returns whatever this
     * returns.
     */
    open fun popupHost(): PopupHost = state
}
