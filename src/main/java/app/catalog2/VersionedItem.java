package app.catalog2;

public abstract class VersionedItem {
    /**
     * -1 marks an item whose timestamp has not been set.
     */
    public long timestamp = -1;
}
