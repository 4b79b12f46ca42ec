package app.web

import android.content.Intent

/**
 * A screen that opens another one and takes its result. BaseFragment.deliverResult calls
 * onChildControllerResult first and handleResult when that one declines; a screen overrides the
 * one it uses. Both return whether the result was handled, and decline by default.
 */
interface ControllerResultListener {

    fun onChildControllerResult(controller: BaseFragment, resultCode: Int, intent: Intent?): Boolean = false

    fun handleResult(fragment: BaseFragment, requestCode: Int, data: Intent?): Boolean = false
}
