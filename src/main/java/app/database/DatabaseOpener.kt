package app.database

/**
 * Opens the app's databases. ServiceLocator hands it out through databaseOpenerProvider; no
 * caller reads anything from it yet.
 */
class DatabaseOpener
