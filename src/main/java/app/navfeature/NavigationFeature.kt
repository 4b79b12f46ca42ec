package app.navfeature

/** Where the navigation feature's graph is published at start. */
object NavigationFeature {
    lateinit var component: NavigationFeatureComponent
}
