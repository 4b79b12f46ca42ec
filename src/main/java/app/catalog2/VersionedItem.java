package app.catalog2;

public abstract class VersionedItem {
    /**
     * -1 marks an item whose timestamp has not been set.
     */
    public long timestamp = -1;

    /**
     * Id of the service (Service.id) the item comes from; 0 until it is known.
     */
    public long serviceId;
}
