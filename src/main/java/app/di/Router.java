/*
 * Has no methods; the nested holder keeps one settable static Router instance.
 */
package app.di;

public interface Router {
    final class RouterHolder {
        public static Router instance;
    }
}
