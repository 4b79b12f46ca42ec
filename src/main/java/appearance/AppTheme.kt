package appearance

/** The app's themes. */
object AppTheme {

    /** A theme, stored by its ordinal as the user settings' "theme" (the same order as UserSettings.ThemeMode). */
    enum class Mode { LIGHT, DARK, SYSTEM }
}
