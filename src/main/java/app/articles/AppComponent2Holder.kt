package app.articles

import app.di.AppComponent2

/** Where the second app graph (the publications and books view models) is published at start. */
object AppComponent2Holder {
    lateinit var component: AppComponent2
}
