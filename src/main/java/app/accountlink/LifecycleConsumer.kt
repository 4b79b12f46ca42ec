/*
 * RxJava Consumer whose target depends on kind: for 0, 1 and 2 it is a function invoked with the
 * item, and for any other kind it is a MutableLiveData that receives the item.
 */
package app.accountlink

public class LifecycleConsumer(val kind: Int, val target: Any) : io.reactivex.functions.Consumer<Any> {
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
                val observer = target as androidx.lifecycle.MutableLiveData<Any?>
                // LiveData.setValue must be called on the main thread, and the cast throws if the
                // item is null or is not a DataState.
                observer.setValue(t as dj.DataState<String>)
            }
        }
    }
}
