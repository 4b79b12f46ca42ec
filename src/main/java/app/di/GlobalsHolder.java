package app.di;

public final class GlobalsHolder {
    /**
     * A mutable static field with no synchronization. It stays null until something assigns it.
     */
    public static DeviceConfig instance;

    /** The app graph's view models (a ComponentImpl over AppComponent2's factory), set by AppInitializer. */
    public static DeviceConfig component;
}
