/*
 * Serves as both an RxJava Consumer and an RxJava Function around one stored function. As a
 * consumer, every kind invokes the function and drops its result. As a function, the result is
 * cast to an ObservableSource for kind 0 and to a SingleSource for every other kind, so the
 * wrapped function must return the matching source type or null.
 */
package app.accountlink

public class ConsumerAdapter : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any, Any?> {
    public constructor(kind: Int, function: (Any?) -> Any?) : super() {
        this.kind = kind
        this.function = function
    }

    public override fun accept(v: Any?) {
        val kind = kind
        val function = function
        if (kind == 0) {
            function.invoke(v)
        } else if (kind == 1) {
            function.invoke(v)
        } else if (kind == 2) {
            function.invoke(v)
        } else if (kind == 3) {
            function.invoke(v)
        } else if (kind != 4) {
            function.invoke(v)
        } else {
            function.invoke(v)
        }

    }

    public override fun apply(v: Any): Any? {
        val kind = kind
        val function = function
        if (kind == 0) {
            // A non-null result that is not an ObservableSource throws a ClassCastException here.
            return function.invoke(v) as io.reactivex.ObservableSource<*>?
        } else if (kind == 1) {
            return function.invoke(v) as io.reactivex.SingleSource<*>?
        } else if (kind == 2) {
            return function.invoke(v) as io.reactivex.SingleSource<*>?
        } else if (kind == 3) {
            return function.invoke(v) as io.reactivex.SingleSource<*>?
        } else if (kind != 4) {
            return function.invoke(v) as io.reactivex.SingleSource<*>?
        } else {
            return function.invoke(v) as io.reactivex.SingleSource<*>?
        }

    }

    public val kind: Int
    public val function: (Any?) -> Any?
}
