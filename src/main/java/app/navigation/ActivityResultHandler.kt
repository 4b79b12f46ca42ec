package app.navigation

import android.content.Intent

/**
 * A host that takes the result of a screen opened on its router, the way an activity takes an
 * activity result (the sign-in screen reports to its activity through this).
 */
interface ActivityResultHandler {
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
