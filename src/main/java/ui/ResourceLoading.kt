package ui

import app.ui2.Resource

/** Whether a load is still running: true only for a [Resource.Loading] (null is not). */
fun Resource<*>?.isLoading(): Boolean = this is Resource.Loading
