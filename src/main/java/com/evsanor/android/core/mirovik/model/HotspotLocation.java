package com.evsanor.android.core.mirovik.model;

import android.location.Location;

import java.util.Objects;

/**
 * A point with a radius in metres: a sponsored hotspot from the server's answer, or the device's
 * own position with its accuracy as the radius. Two locations are equal when all four values are.
 */
public final class HotspotLocation {
    public final String id;
    public final double latitude;
    public final double longitude;
    public final long radius;

    public HotspotLocation(String id, double latitude, double longitude, long radius) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    /** Whether other lies inside this location's circle, by the straight distance between the two points. */
    public boolean contains(HotspotLocation other) {
        float[] results = new float[1];
        Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results);
        return results[0] <= radius;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HotspotLocation)) {
            return false;
        }
        HotspotLocation that = (HotspotLocation) o;
        return Double.compare(that.latitude, latitude) == 0 && Double.compare(that.longitude, longitude) == 0
                && radius == that.radius && Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, latitude, longitude, radius);
    }

    @Override
    public String toString() {
        return "HotspotLocation{" + id + ' ' + latitude + ',' + longitude + " r=" + radius + '}';
    }
}
