package app.catalog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import profile.UserProfile;

/**
 * Reads a social profile answer ({"profileId": …, "following": true|false}, as social/profiles/<id>
 * and its follow/unfollow answer it) into the profile with the reader's follow state.
 */
public final class SocialProfileMapper implements io.reactivex.functions.Function<JsonElement, UserProfile> {
    @Override
    public UserProfile apply(JsonElement answer) {
        JsonObject json = answer.getAsJsonObject();
        UserProfile profile = new UserProfile(json.get("profileId").getAsString());
        profile.followed = json.has("following") && json.get("following").getAsBoolean();
        return profile;
    }
}
