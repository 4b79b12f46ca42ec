package app.catalog

/**
 * The state a publications and articles search keeps for its screen while it lives (held by the
 * search view model; nothing is kept in it beyond the model's own fields yet).
 */
class SearchStateHolder
