package app.accountlink

public class LifecycleConsumer(val kind: Int, val target: Any) : kv.e_2<Any> {
    override fun accept(t: Any?) {
        when(kind) {
            0 -> {
                val consumer = target as Function1<Any?,Any?>
                consumer.invoke(t);
                Unit
            };
            1 -> {
                val consumer = target as Function1<Any?,Any?>
                consumer.invoke(t);
                Unit
            };
            2 -> {
                val consumer = target as Function1<Any?,Any?>
                consumer.invoke(t);
                Unit
            };
            else -> {
                // t must be a dj.DataState; the String type argument is not checked at runtime.
                val observer = target as androidx.lifecycle.b0_2<Any?>
                observer.l(t as dj.DataState<String>)
            }
        }
    }
}
