package app.di;

public final class GlobalsHolder {
    /**
     * A mutable static field with no synchronization. It stays null until something assigns it.
     */
    public static DeviceConfig instance;
}
