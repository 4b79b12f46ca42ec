package ads

/** The screens that can show a banner ad. */
enum class AdScreen {
    HOME,
    ARTICLE,
}
