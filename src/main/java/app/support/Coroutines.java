package app.support;

import kotlin.jvm.functions.Function1;

/**
 * The call the Rx adapters of Kotlin lambdas make: both the lambda and the value it is handed must
 * be non-null, as Kotlin declared them, and the lambda's result is returned as it is.
 */
public final class Coroutines {

    private Coroutines() {
    }

    /**
     * Checks {@code function} (named {@code functionName}) and {@code value} (named
     * {@code valueName}) for null, the way Kotlin checks a non-null parameter, then returns
     * {@code function.invoke(argument)}.
     *
     * @throws NullPointerException naming the parameter found null
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object invokeChecked(Function1 function, String functionName, Object value,
                                       String valueName, Object argument) {
        checkNotNull(function, functionName);
        checkNotNull(value, valueName);
        return function.invoke(argument);
    }

    private static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
