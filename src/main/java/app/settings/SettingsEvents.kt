package app.settings

/** What the settings' view model (SettingsViewModel) reports to its screen. */
sealed class Event

/** A dialog the settings' view model (SettingsViewModel) asks its screen to show. */
sealed class Dialog
