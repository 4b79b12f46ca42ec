/*
 * Declares a result callback whose subscribers receive each outcome wrapped in an Emission.
 */
package app.events;

public interface Emitter<T> {

    public interface Subscriber<T> {
        void onResult(Emission<T> result);
    }
}
