package app.di;

public enum TrackingService {
    PressReader,
    Appsflyer;

    /**
     * Built once in the static block from values(), in declaration order.
     */
    private static final ow.a_2<TrackingService> entries;

    public static ow.a_2<TrackingService> getEntries() {
        return entries;
    }

    static {
        ow.a_2 enumEntries = jo.a_2.a(values());
        entries = enumEntries;
    }
}
