package navigation;

public enum NavigationType {
    PUSH,
    LOCATION;

    /**
     * Built once from values(), so the declaration order sets the entry order.
     */
    private static final ow.a_2<NavigationType> $ENTRIES = jo.a_2.a(values());

    public static ow.a_2<NavigationType> getEntries() {
        return $ENTRIES;
    }
}
