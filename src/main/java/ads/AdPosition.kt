package ads

/** Where on a screen a banner ad sits. */
enum class AdPosition {
    /** Under the screen's toolbar, staying in place while the content scrolls. */
    TOPFIXED,
    /** At the bottom of the screen. */
    BOTTOM,
}
