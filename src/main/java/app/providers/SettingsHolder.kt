package app.providers

import app.ui2.DatabaseHelper

/**
 * Holds the app's settings store (the DatabaseHelper). ServiceProviderFactory builds a new one on
 * each get(); ServiceLocator keeps one in its settingsHolder field.
 */
class SettingsHolder(val settings: DatabaseHelper)
