package com.evsanor.android.publications.model

/**
 * The navigation bar the server configures: the tabs in their order, each with its kind and,
 * optionally, its own title and icon. While no configuration has been received the bar is built
 * from the app's access flags instead.
 */
object NavBarConfiguration {

    /** The configured tabs in bar order; null while no configuration has been received. */
    var navBarItems: List<NavBarItem>? = null

    /** Whether the server's configuration of the bar is there. */
    fun isConfigExists(): Boolean = navBarItems != null

    /**
     * One configured tab: its kind (null when the server sent one the app doesn't know), its title
     * (a string resource name, maybe prefixed "PR.Android.") and its icon (a drawable name).
     */
    class NavBarItem(
        val type: ItemType?,
        val title: String?,
        val icon: String?,
    )

    /** The kinds of tab the server can configure. */
    enum class ItemType {
        EXIT,
        HOME,
        LOCAL_STORE,
        MY_LIBRARY,
        MORE,
    }
}
