/*
 * Adapts a Kotlin one-argument function into an RxJava Predicate so that it can filter a stream.
 */
package app.providers;

public final class PredicateFilter implements io.reactivex.functions.Predicate {
    public final kotlin.jvm.functions.Function1 function;

    public PredicateFilter(kotlin.jvm.functions.Function1 functionDescriptor) {
        this.function = functionDescriptor;
    }

    @Override
    public final boolean test(Object value) {
        // Applies the wrapped function and unboxes its result
        return ((Boolean) app.support.Coroutines.invokeChecked(function, "$tmp0", value, "p0", value)).booleanValue();
    }
}
