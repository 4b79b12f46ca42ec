/*
 * Wraps a Kotlin function as an RxJava Consumer; logArticleDetailed uses one as the onNext
 * handler, so each emitted tracker reaches its lambda.
 */
package com.evsanor.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer

class ResultFunctionConsumer(val kind: Int, val action: Function1<*, *>) : Consumer<Any?> {
    /**
     * Every kind invokes action with param alike.
     */
    override fun accept(param: Any?) {
        when (kind) {
            0 -> (action as Function1<Any?, *>).invoke(param)
            1 -> (action as Function1<Any?, *>).invoke(param)
            else -> (action as Function1<Any?, *>).invoke(param)
        }
    }
}
