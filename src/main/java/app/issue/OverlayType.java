package app.issue;

/**
 * Overlay kinds. getEntries returns a list built once from values().
 */
public enum OverlayType {
    POPUP,
    BARRIER;

    private static final ow.a_2 $ENTRIES = jo.a_2.a(values());

    public static ow.a_2<OverlayType> getEntries() {
        return $ENTRIES;
    }
}
