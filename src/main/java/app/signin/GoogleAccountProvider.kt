package app.signin

/** Sign-in with a Google account: Google's sign-in SDK is not in this build, so it is unavailable. */
class GoogleAccountProvider : UnavailableProvider("google", "Google")
