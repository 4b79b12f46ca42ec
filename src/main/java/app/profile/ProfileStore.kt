package app.profile

/**
 * The stored profile of the user. ServiceLocator hands it out through profileStoreProvider; no
 * caller reads anything from it yet.
 */
class ProfileStore
