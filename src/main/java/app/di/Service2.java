/*
 * Has no methods; the nested holder keeps one settable static Service2 instance.
 */
package app.di;

public interface Service2 {
    final class ServiceHolder {
        public static Service2 instance;
    }
}
