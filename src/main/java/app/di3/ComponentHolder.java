/*
 * Interface with a static slot that holds one shared ComponentHolder instance.
 */
package app.di3;

public interface ComponentHolder {

    int INITIAL_VALUE = 0;

    final class Instance {
        public static ComponentHolder instance;
    }
}
