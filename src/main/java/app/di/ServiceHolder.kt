package app.di

/** Where the navigation screens' view-model graph is published at start. */
object ServiceHolder {
    lateinit var instance: NavigationComponentImpl
}
