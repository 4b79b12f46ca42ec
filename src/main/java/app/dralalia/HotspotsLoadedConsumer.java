/*
 * Handles a loaded hotspot list for one geohash. It stamps each hotspot with its distance from the
 * captured location and sorts the list nearest first. It then stores the list in the presenter's
 * cache under the geohash and asks the presenter to apply it.
 */
package app.dralalia;

import android.location.Location;

import com.evsanor.android.core.mirovik.model.HotSpotInfo;

import io.reactivex.functions.Consumer;

import geo.GeoMath;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import logging.Logger;

import logging.LogHelper;

import maps.GeoPoint;

public final class HotspotsLoadedConsumer implements Consumer {
    public final String geoHash;
    public final HotspotsPresenter presenter;
    public final boolean refresh;
    public final Location location;

    public HotspotsLoadedConsumer(HotspotsPresenter hotspotsPresenter, Location location, String geoHash, boolean refresh) {
        this.presenter = hotspotsPresenter;
        this.location = location;
        this.geoHash = geoHash;
        this.refresh = refresh;
    }

    @Override
    public final void accept(Object obj) {
        List<HotSpotInfo> it = (List) obj;
        HotspotsPresenter presenter = this.presenter;
        Location location = this.location;
        String geoHash = this.geoHash;
        boolean refresh = this.refresh;
        Objects.requireNonNull(presenter);
        Logger.Channel log = Logger.channel;
        log.tag("d");
        log.log("loadHotspots | inside subscribe");
        // A null list is only logged as having reached the subscriber; it creates no cache entry
        // and triggers no apply.
        if (it != null) {
            log.log(LogHelper.taggedBuilder(log, "d", "loadHotspots | size == ").append(Integer.toString(it.size())).toString());
            GeoPoint origin = new GeoPoint(location.getLatitude(), location.getLongitude());
            Iterator<HotSpotInfo> it2 = it.iterator();
            while (it2.hasNext()) {
                HotSpotInfo next = it2.next();
                // The long cast truncates each distance to whole units; the location must be
                // non-null by this point.
                next.distance = (long) GeoMath.distance(origin, new GeoPoint(next.latitude, next.longitude));
            }
            // The sort happens in place, so the cache receives this same list object, now ordered.
            Collections.sort(it, new DistanceComparator());
            Logger.Channel channel = Logger.channel;
            StringBuilder builder = LogHelper.taggedBuilder(channel, "HOTZONECONTOLER", "geoHash=");
            builder.append(geoHash);
            builder.append(", found=");
            builder.append(it.size());
            channel.log(builder.toString());
            // Stored with 0L as the second argument, before applyHotspots runs with the same
            // geohash and the refresh flag.
            presenter.cache.put(geoHash, 0L, it);
            presenter.applyHotspots(geoHash, refresh);
        }
    }
}
