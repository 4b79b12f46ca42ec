package ui

import app.ui2.Resource

/** Called once a load ends, with the loaded resource. */
fun interface LoadResourceCompletion<T> {
    fun invoke(resource: Resource<T>)
}
