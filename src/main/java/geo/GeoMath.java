package geo;

import android.location.Location;

import maps.GeoPoint;

/** Distances on the earth. */
public final class GeoMath {
    private GeoMath() {
    }

    /** The distance between from and to in metres, along the earth's surface (WGS84, as Location measures). */
    public static double distance(GeoPoint from, GeoPoint to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }
}
