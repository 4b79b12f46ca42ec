// Stand-in: Auth0's Android SDK (com.auth0.android) is a sign-in host that is not part of this
// build. Only the members the app calls are here. The account keeps the client id and domain it is
// given; no credentials are ever stored, so a session is never restored from it.
package com.auth0.android

class Auth0(val clientId: String, val domain: String)
