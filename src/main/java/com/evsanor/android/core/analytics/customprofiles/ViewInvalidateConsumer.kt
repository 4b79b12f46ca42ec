/*
 * For kind 0 the value goes to a Kotlin function, and for any other kind it is ignored and a
 * redraw of the target View is scheduled.
 */
package com.evsanor.android.core.analytics.customprofiles

import android.view.View
import io.reactivex.functions.Consumer

// kind selects which wrapped callback handles the value
class ViewInvalidateConsumer(val kind: Int, val target: Any?) : Consumer<Any?> {
    override fun accept(param: Any?) {
        when (kind) {
            0 -> {
                (target as Function1<Any?, *>).invoke(param)
            }
            else -> {
                (target as View).postInvalidate()
            }
        }
    }
}
