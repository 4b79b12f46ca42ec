package app.subscriptions2

import app.ui2.Resource

/**
 * The subscriptions a list state carries (Success, Loading or Error with data), null for Empty.
 */
internal val <T> Resource<T>.data: T?
    get() = currentData()
