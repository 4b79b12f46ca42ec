// Stand-in: Piano ID's sign-in results and token (io.piano.android:id), an identity host that is not
// part of this build. Only the called members are here.
package io.piano.android.id.models

import io.piano.android.id.PianoIdException

/** A sign-in's outcome. */
sealed class PianoIdAuthResult

/** Signed in: the Piano access [token]. */
class PianoIdAuthSuccessResult(val token: PianoIdToken?) : PianoIdAuthResult()

/** The sign-in failed with [exception]. */
class PianoIdAuthFailureResult(val exception: PianoIdException) : PianoIdAuthResult()

class PianoIdToken(val accessToken: String)
