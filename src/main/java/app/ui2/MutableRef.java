/*
 * A box with one public mutable value, which lets several listeners share and flip the same flag.
 */
package app.ui2;

public final class MutableRef<T> {

    public T value;

    public MutableRef() {}

    public MutableRef(T init) {
        this.value = init;
    }
}
