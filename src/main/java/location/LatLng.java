package location;

/** A point on the earth: latitude and longitude in degrees (a hotspot's bounding corners). */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
