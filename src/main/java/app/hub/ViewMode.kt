package app.hub

/** How the hub's publications list lays out its rows; the list starts as a grid. */
enum class ViewMode {
    Grid
}
