// Stand-in for the Braze SDK (com.braze:android-sdk-base, served from Braze's own repository,
// not Maven Central). The app only holds the instance; this stand-in has no content cards and
// delivers none, so its subscribers are never triggered.
package com.braze

class Braze
