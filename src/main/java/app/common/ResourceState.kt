package app.common

import app.ui2.Resource

/**
 * True when no load is running for this resource: none yet, or a finished one (success, error
 * or empty). A Loading resource is not idle.
 */
fun Resource<*>?.isIdle(): Boolean {
    return this !is Resource.Loading
}
