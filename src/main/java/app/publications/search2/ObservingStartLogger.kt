/*
 * A function object that logs an info line each time it's invoked.
 */
package app.publications.search2

import logging.Logger

object ObservingStartLogger : (Unit) -> Unit {

    override fun invoke(value: Unit) {
        Logger.i("Search observing start")
    }
}
