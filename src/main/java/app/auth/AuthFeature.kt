package app.auth

/** Where the sign-in feature's graph is published at start. */
object AuthFeature {
    lateinit var component: AuthComponent
}
