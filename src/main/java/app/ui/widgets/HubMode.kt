package app.ui.widgets

/** Where a publications list toolbar sits: on the home screen or in the explore hub. */
enum class HubMode {
    HOME,
    EXPLORE
}
