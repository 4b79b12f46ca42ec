package app.di;

/**
 * A view-model graph that is published app-wide through {@link GlobalsHolder}. Readers cast it to
 * the graph they expect (the subscriptions list takes {@link ComponentImpl}).
 */
public interface DeviceConfig {
}
