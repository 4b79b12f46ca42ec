package scan;

/**
 * A group of Wi-Fi scan results in the order they are listed: each {@link Entry} is a result's
 * place, its group first, then (newest first) its index within the group.
 */
public final class ScanGroup {

    /** The order given to a result no group claims. */
    public static final int DEFAULT_ORDER = Integer.MAX_VALUE;

    /** A scan result's place in the listing. */
    public static final class Entry {
        public final int group;
        public final int index;

        public Entry(int group, int index) {
            this.group = group;
            this.index = index;
        }
    }
}
