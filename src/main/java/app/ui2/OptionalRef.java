/*
 * An immutable holder of a possibly null value; EMPTY is a shared instance that holds null.
 */
package app.ui2;

public final class OptionalRef<T> {

    public static final OptionalRef<?> EMPTY = new OptionalRef<>(null);
    public final T value;

    public OptionalRef(T v) {
        this.value = v;
    }
}
