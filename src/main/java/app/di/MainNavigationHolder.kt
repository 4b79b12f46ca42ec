package app.di

/** Where the main navigation's graph is published at start. */
object MainNavigationHolder {
    lateinit var component: MainNavigationComponent
}
