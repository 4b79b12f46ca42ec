// Stand-in: Auth0's credentials result (com.auth0.android), a sign-in host not part of this build.
// Nothing creates one here, since the stand-in store never holds credentials.
package com.auth0.android.result

class Credentials private constructor()
