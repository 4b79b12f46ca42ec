/*
 * Adapts one target to two callbacks: completion finishes it as a Main activity, while the
 * predicate casts it to a function and returns its result.
 */
package app.main

import app.ui2.ConnectionDialog
import com.evsanor.android.oem.Main
import io.reactivex.functions.Predicate

class ActivityFinishCallback(
    private val target: Any,
) : ConnectionDialog.CompletionCallback, Predicate<Any?> {
    override fun onComplete() {
        val activity = target as Main
        activity.finish()
    }

    override fun test(t: Any?): Boolean {
        val predicate = target as Function1<Any?, Boolean>
        return predicate(t)
    }
}
