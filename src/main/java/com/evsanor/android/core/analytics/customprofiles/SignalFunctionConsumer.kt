/*
 * Wraps a Kotlin function as an RxJava Consumer; logArticlePreview passes one to a LambdaObserver
 * as onNext, so each emitted tracker is sent its preview event.
 */
package com.evsanor.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer

class SignalFunctionConsumer(val kind: Int, val action: Function1<*, *>) : Consumer<Any?> {
    /**
     * Kinds 0, 1, 2 and the rest all invoke action with param.
     */
    override fun accept(param: Any?) {
        when (kind) {
            0 -> (action as Function1<Any?, *>).invoke(param)
            1 -> (action as Function1<Any?, *>).invoke(param)
            2 -> (action as Function1<Any?, *>).invoke(param)
            else -> (action as Function1<Any?, *>).invoke(param)
        }
    }
}
