// Stand-in: Piano ID's sign-in contract and results (io.piano.android:id), an identity host that is
// not part of this build. Only the called members are here. Its sign-in page is not here either: the
// intent it makes names the page, and whoever stands for the reader there (a test) answers it with
// RESULT_OK and the access token under KEY_TOKEN, as the page does once someone signed in.
package io.piano.android.id

import android.app.Activity
import android.content.Context
import android.content.Intent
import io.piano.android.id.models.PianoIdAuthFailureResult
import io.piano.android.id.models.PianoIdAuthResult
import io.piano.android.id.models.PianoIdAuthSuccessResult
import io.piano.android.id.models.PianoIdToken

class PianoIdAuthResultContract {

    /** The sign-in page's intent for [input]'s client. */
    fun createIntent(context: Context, input: PianoIdClient.SignInContext): Intent =
        Intent(ACTION_SIGN_IN).setPackage(context.packageName).putExtra(KEY_AID, input.client.aid)

    /** The page's answer: signed in (its token), failed (its error), or null when the reader left it. */
    fun parseResult(resultCode: Int, intent: Intent?): PianoIdAuthResult? = when {
        resultCode == Activity.RESULT_OK && intent?.getStringExtra(KEY_TOKEN) != null ->
            PianoIdAuthSuccessResult(PianoIdToken(intent.getStringExtra(KEY_TOKEN)!!))
        resultCode == Activity.RESULT_CANCELED -> null
        else -> PianoIdAuthFailureResult(PianoIdException(intent?.getStringExtra(KEY_ERROR) ?: "Sign-in failed"))
    }

    companion object {
        const val ACTION_SIGN_IN = "io.piano.android.id.SIGN_IN"
        const val KEY_AID = "io.piano.android.id.AID"
        const val KEY_TOKEN = "io.piano.android.id.TOKEN"
        const val KEY_ERROR = "io.piano.android.id.ERROR"
    }
}

class PianoIdException(message: String) : Exception(message)
