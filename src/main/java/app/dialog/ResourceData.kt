package app.dialog

import app.ui2.Resource

/** The data a resource carries whatever its state (null for Empty), as the list observer reads it. */
internal val <T> Resource<T>.data: T?
    get() = currentData()
