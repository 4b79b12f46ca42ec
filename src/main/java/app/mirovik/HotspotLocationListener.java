/*
 * Builds one HotspotLocation for each start element from its id, lat, lng and radius attributes.
 * Each one is appended to the list passed to the constructor, so the caller sees the additions.
 */
package app.mirovik;

import android.sax.StartElementListener;

import com.evsanor.android.core.mirovik.model.HotspotLocation;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import logging.Logger;

public final class HotspotLocationListener implements StartElementListener {

    public final List<HotspotLocation> locations;

    public HotspotLocationListener(ArrayList<HotspotLocation> locations) {
        this.locations = locations;
    }

    @Override
    public final void start(Attributes attributes) {
        List<HotspotLocation> list = this.locations;
        // Any parse failure, such as a missing or non-numeric lat, lng or radius, is logged and
        // that element is skipped. The list therefore only gains fully parsed locations.
        try {
            HotspotLocation location = new HotspotLocation(attributes.getValue("id"),
                    Double.parseDouble(attributes.getValue("lat")),
                    Double.parseDouble(attributes.getValue("lng")),
                    Long.parseLong(attributes.getValue("radius")));
            list.add(location);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
