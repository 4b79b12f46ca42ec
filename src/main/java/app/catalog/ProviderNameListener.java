/*
 * On each start element, looks up the name attribute in the map and stores the match, or null, in
 * the shared MutableRef. Whoever reads holder afterwards sees the item for the current element.
 */
package app.catalog;

import android.sax.StartElementListener;

import java.util.AbstractMap;
import java.util.Map;

import org.xml.sax.Attributes;

public final class ProviderNameListener implements StartElementListener {
    public final app.ui2.MutableRef holder;
    public final Map map;

    public ProviderNameListener(app.ui2.MutableRef mutableRef, AbstractMap map) {
        this.holder = mutableRef;
        this.map = map;
    }

    @Override
    public final void start(Attributes attrs) {
        app.ui2.MutableRef mutableRef = this.holder;
        Map map = this.map;
        String name = attrs.getValue("name");
        String version = attrs.getValue("version");
        Object found = map.get(name);
        mutableRef.value = found;
        if (found != null) {
            registry.ItemHolder itemHolder = (registry.ItemHolder) found;
            // A found item gets its version reset, with a missing attribute stored as "", and its
            // items list is emptied while holding that list's own lock.
            if (version == null) {
                version = "";
            }
            itemHolder.version = version;
            synchronized (itemHolder.items) {
                itemHolder.items.clear();
            }
        }
    }
}
