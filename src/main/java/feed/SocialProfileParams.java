/*
 * String map holding only socialProfileId, set from the profile's id at construction.
 */
package feed;

import java.util.HashMap;

public final class SocialProfileParams extends HashMap<String, String> {

    public SocialProfileParams(SocialProfileFeed socialprofilefeed) {
        put("socialProfileId", socialprofilefeed.profile.id);
    }
}
