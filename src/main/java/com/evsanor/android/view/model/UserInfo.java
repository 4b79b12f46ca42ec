package com.evsanor.android.view.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user behind a service account. It is kept with its service in the user_info column of the
 * services table as the JSON of toJson, and read back with fromJson.
 */
public class UserInfo implements Parcelable {

    /**
     * The user's id on the content service; null for an anonymous device account.
     */
    public String id;
    /**
     * The id of the user's social profile (bookmarks, collections); null when the user has none.
     */
    public String profileId;

    public UserInfo() {
    }

    public UserInfo(String id, String profileId) {
        this.id = id;
        this.profileId = profileId;
    }

    /**
     * Keys that are null are left out: {"id":"u1"} for a user without a profile.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", id);
            json.putOpt("profileId", profileId);
        } catch (JSONException e) {
            // putOpt only throws for non-finite numbers, and both values are strings.
        }
        return json;
    }

    /**
     * Reads the JSON written by toJson. Returns null for null, empty or malformed text.
     */
    public static UserInfo fromJson(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            return new UserInfo(json.optString("id", null), json.optString("profileId", null));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(profileId);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source.readString(), source.readString());
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
