package app.di

/** Where the magazine viewer's graph is published at start. */
object MagazineHolder {
    lateinit var component: MagazineComponent
}
