// Stand-in: Auth0's authentication client (com.auth0.android), a sign-in host not part of this
// build. Only the called members are here. It keeps the account it is given and calls no server.
package com.auth0.android.authentication

import com.auth0.android.Auth0

class AuthenticationAPIClient(val auth0: Auth0)
