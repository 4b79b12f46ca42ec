/*
 * Adapter item whose id is always 0, shared by every instance.
 */
package app.items;

import app.items3.AdapterItem;
import app.items3.HasItemId;

public final class FixedItemId implements HasItemId, AdapterItem {

    @Override
    public long getItemId() {
        return 0L;
    }

}
