/*
 * Describes one hotspot location built from a JSON object: a bounding box, a point, text details,
 * flags, and optionally nested locations of the same shape. It can travel in a Parcel, but only
 * the point, title, address, description, location id and radius are written and read back.
 * Equality and hash use only latitude, longitude and title.
 */
package com.evsanor.android.core.mirovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import app.net.JsonUtils;

import java.util.ArrayList;
import java.util.Objects;

import location.LatLng;

public class HotSpotInfo implements Parcelable {
    public static final Parcelable.Creator<HotSpotInfo> CREATOR = new Parcelable.Creator<HotSpotInfo>() {

        // The read order must match writeToParcel exactly.
        public HotSpotInfo createFromParcel(Parcel source) {
            HotSpotInfo o = new HotSpotInfo();
            o.latitude = source.readDouble();
            o.longitude = source.readDouble();
            o.title = source.readString();
            o.address = source.readString();
            o.description = source.readString();
            o.locationId = source.readString();
            o.radius = source.readLong();
            return o;
        }

        public HotSpotInfo[] newArray(int size) {
            return new HotSpotInfo[size];
        }
    };
    public LatLng northEast;
    public LatLng southWest;
    public String title;
    public String description;
    public String address;
    public String locationId;
    public long distance;
    public double latitude;
    public double longitude;
    public long radius = 0;
    public boolean enabled;
    public boolean restricted;
    public String phone;
    public String url;
    public ArrayList moreLocations;
    public int locationsTotal;

    public HotSpotInfo() {
    }

    public HotSpotInfo(JsonObject object) {
        // With NELat present, the four corner keys give the box; otherwise a single Lat/Lng gives
        // a box whose two corners are the same point, and with neither key both bounds stay null.
        JsonPrimitive neLat = object.getAsJsonPrimitive("NELat");
        if (neLat != null && !neLat.isJsonNull()) {
            northEast = new LatLng(neLat.getAsDouble(), object.getAsJsonPrimitive("NELng").getAsDouble());
            southWest = new LatLng(object.getAsJsonPrimitive("SWLat").getAsDouble(), object.getAsJsonPrimitive("SWLng").getAsDouble());
        } else {
            JsonPrimitive latElement = object.getAsJsonPrimitive("Lat");
            if (latElement != null && !latElement.isJsonNull()) {
                northEast = new LatLng(latElement.getAsDouble(), object.getAsJsonPrimitive("Lng").getAsDouble());
                southWest = new LatLng(object.getAsJsonPrimitive("Lat").getAsDouble(), object.getAsJsonPrimitive("Lng").getAsDouble());
            }
        }

        // Detail fields come from a nested LocationInfo object when there is one, and from the
        // top-level object itself otherwise.
        JsonObject info = object.getAsJsonObject("LocationInfo");
        if (info == null) {
            info = object;
        }
        JsonElement element = JsonUtils.getElement("Lat", info);
        // A missing Lat or Lng leaves that coordinate at 0.
        latitude = element != null ? element.getAsDouble() : 0;
        element = JsonUtils.getElement("Lng", info);
        longitude = element != null ? element.getAsDouble() : 0;
        // The other fields are read through JsonUtils with the fallbacks passed here, such as an
        // empty string or 0.
        address = JsonUtils.getString(info, "Address", "");
        description = JsonUtils.getString(info, "description", "");
        distance = JsonUtils.getLong(info, "Distance", 0);
        enabled = JsonUtils.getBoolean(info, "Enable");
        restricted = JsonUtils.getBoolean(info, "Restricted");
        locationId = JsonUtils.getString(info, "Id", "");
        title = JsonUtils.getString(info, "Title", "");
        radius = JsonUtils.getLong(info, "Radius", 0);
        phone = JsonUtils.getString(info, "Phone", "");
        url = JsonUtils.getString(info, "Url", "");

        // Stays 0 when LocationsTotal is absent.
        JsonPrimitive locationsTotal = object.getAsJsonPrimitive("LocationsTotal");
        if (locationsTotal != null && !locationsTotal.isJsonNull()) {
            this.locationsTotal = locationsTotal.getAsInt();
        }

        JsonArray moreLocations = object.getAsJsonArray("MoreLocations");
        // An absent or empty MoreLocations array leaves moreLocations null rather than empty. Each
        // element must be a JSON object and is parsed recursively, so nested entries can carry
        // their own MoreLocations.
        if (moreLocations != null && moreLocations.size() > 0) {
            this.moreLocations = new ArrayList(moreLocations.size());
            for (int i = 0, size = moreLocations.size(); i < size; ++i) {
                this.moreLocations.add(fromJson(moreLocations.get(i).getAsJsonObject()));
            }
        }
    }

    public HotSpotInfo fromJson(JsonObject object) {
        return new HotSpotInfo(object);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a plain HotSpotInfo.
        if (o == null || getClass() != o.getClass()) return false;

        HotSpotInfo that = (HotSpotInfo) o;

        // Double.compare, unlike ==, treats NaN as equal to itself and tells 0.0 from -0.0, which
        // keeps equals consistent with the Objects.hash used below.
        if (Double.compare(that.latitude, latitude) != 0) return false;
        if (Double.compare(that.longitude, longitude) != 0) return false;
        return Objects.equals(title, that.title);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(latitude, longitude, title);
    }


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(title);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeString(locationId);
        dest.writeLong(radius);
    }
}
