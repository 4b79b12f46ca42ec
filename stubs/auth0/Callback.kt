// Stand-in: Auth0's result callback and credentials types (com.auth0.android), a sign-in host not
// part of this build. Only the called members are here.
package com.auth0.android.callback

interface Callback<T, U : Exception> {
    fun onSuccess(result: T)
    fun onFailure(error: U)
}
