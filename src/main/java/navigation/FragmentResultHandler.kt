package navigation

import android.content.Intent

/**
 * A screen that takes the result of a screen it opened for a result (request code 2002 on the
 * sign-in screen).
 */
interface FragmentResultHandler {
    fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?)
}
