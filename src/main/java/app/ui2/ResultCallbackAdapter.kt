/*
 * Bridges a Play Services task success listener to a StateListener and passes the result through
 * untyped; StateListener then casts it to AppUpdateInfo.
 */
package app.ui2

class ResultCallbackAdapter : com.google.android.gms.tasks.OnSuccessListener<Any?> {

    val callback: (Any?) -> Unit

    constructor(callback: StateListener) {
        this.callback = callback
    }

    override fun onSuccess(result: Any?) {
        callback.invoke(result)
    }
}
