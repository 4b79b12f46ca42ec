/*
 * Adapts a two-argument Kotlin function to an RxJava BiFunction, with target cast to Function2,
 * and also serves as a task completion listener, where target is cast to t1_2.
 */
package app.accountlink

import bo.app.t1_2

public class BiFunctionAdapter(val kind: Int, val target: Any) : io.reactivex.functions.BiFunction<Any, Any, Any>, com.google.android.gms.tasks.OnCompleteListener<Any?> {
    override fun apply(t: Any, u: Any): Any? {
        val Constants = target as Function2<Any?,Any?,Any?>
        when(kind) {
            // Both kinds invoke the function the same way, and t!! and u!! throw on null
            // arguments.
            0 -> return Constants.invoke(t!!, u!!);
            else -> return Constants.invoke(t!!, u!!)
        }
    }

    override fun onComplete(task: com.google.android.gms.tasks.Task<Any?>) {
        t1_2.b(target as t1_2, task)
    }
}
