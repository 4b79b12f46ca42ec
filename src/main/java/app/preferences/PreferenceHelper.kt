package app.preferences

/**
 * Access to the app's preferences. ServiceLocator hands it out through preferenceHelperProvider;
 * no caller reads anything from it yet.
 */
class PreferenceHelper
