package app.signin

/**
 * Sign-in with Facebook: the Facebook SDK is not in this build, so it is unavailable. [enabled] is
 * what the start-up sets when the build has a Facebook app id.
 */
class FacebookLoginProvider : UnavailableProvider("facebook", "Facebook") {
    var enabled: Boolean = false
}
