package com.evsanor.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * A bookmarks collection of the user: server collections carry a string "id"; collections made
 * offline carry only a numeric "offline_id" until they are synced. Type 1 collections are the
 * built-in ones ("all", "readlater"), type 2 the user's own.
 */
public class Collection implements Parcelable {
    public String id;
    public String name;
    public int type;
    public boolean isPublic;
    public String urlName;
    public Long numericId;
    public boolean selected;

    public Collection() {
    }

    /** Reads one collection object of the collections/ answer (or of the local cache). */
    public Collection(JsonObject json) {
        id = getString(json, "id");
        name = getString(json, "name");
        urlName = getString(json, "urlName");
        JsonElement typeElement = json.get("type");
        if (typeElement != null && !typeElement.isJsonNull()) {
            type = typeElement.getAsInt();
        }
        JsonElement publicElement = json.get("isPublic");
        if (publicElement != null && !publicElement.isJsonNull()) {
            isPublic = publicElement.getAsBoolean();
        }
        JsonElement offlineElement = json.get("offline_id");
        if (offlineElement != null && !offlineElement.isJsonNull()) {
            numericId = offlineElement.getAsLong();
        }
    }

    protected Collection(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readInt();
        isPublic = in.readInt() != 0;
        urlName = in.readString();
        numericId = in.readInt() != 0 ? in.readLong() : null;
        selected = in.readInt() != 0;
    }

    private static String getString(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** The display title; the same value as {@link #name}. */
    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        name = title;
    }

    /** The kind of collection; the same value as {@link #type}. */
    public int getKind() {
        return type;
    }

    public void setKind(int kind) {
        type = kind;
    }

    /** The collection's identifier, as the catalog code reads it (same as {@link #id}). */
    public String getC() {
        return id;
    }

    /** Whether the collection is public, as the collection form's check box reads it. */
    public boolean getChecked() {
        return isPublic;
    }

    /** The local id of a collection made offline (its numericId), -1 for one of the server. */
    public long getLocalId() {
        return numericId != null ? numericId : -1L;
    }

    /** The ids of the given collections (collections without an id are left out). */
    public static HashSet<String> idsOf(Set<?> collections) {
        HashSet<String> ids = new HashSet<>();
        if (collections != null) {
            for (Object o : collections) {
                String collectionId = ((Collection) o).id;
                if (collectionId != null) {
                    ids.add(collectionId);
                }
            }
        }
        return ids;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Collection)) return false;
        Collection other = (Collection) o;
        if (id != null || other.id != null) {
            return id != null && id.equals(other.id);
        }
        return numericId != null && numericId.equals(other.numericId);
    }

    @Override
    public int hashCode() {
        if (id != null) return id.hashCode();
        return numericId != null ? numericId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Collection{id=" + id + ", name=" + name + ", type=" + type + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(isPublic ? 1 : 0);
        dest.writeString(urlName);
        dest.writeInt(numericId != null ? 1 : 0);
        if (numericId != null) {
            dest.writeLong(numericId);
        }
        dest.writeInt(selected ? 1 : 0);
    }

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
}
