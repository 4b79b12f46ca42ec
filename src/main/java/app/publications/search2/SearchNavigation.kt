package app.publications.search2

/**
 * Where the publications search screen asks to go; Back leaves the screen (the host's back press).
 */
sealed class SearchNavigation {
    object Back : SearchNavigation()
}
