package app.dralalia;

import com.evsanor.android.core.mirovik.model.HotSpotInfo;

import java.util.Collections;
import java.util.List;

import app.ui2.ExpiringCache;

/**
 * The hotspots around the device. The hotspots loaded for an area are kept in cache under the
 * area's geohash (HotspotsLoadedConsumer puts them there, nearest first), and applyHotspots makes
 * an area's list the current one.
 */
public class HotspotsPresenter {
    /** Loaded hotspot lists by geohash; an entry put with time 0 does not expire. */
    public final ExpiringCache<List<HotSpotInfo>> cache = new ExpiringCache<>(16);
    /** The current hotspots, nearest first; empty until an area's list is applied. */
    public List<HotSpotInfo> hotspots = Collections.emptyList();

    /**
     * Makes the list cached for geoHash the current hotspots. An area with nothing cached (or
     * whose entry expired) leaves them as they are; refresh replaces them even with an equal list.
     */
    public void applyHotspots(String geoHash, boolean refresh) {
        List<HotSpotInfo> list = cache.get(geoHash);
        if (list != null && (refresh || !list.equals(hotspots))) {
            hotspots = list;
        }
    }
}
