package app.catalog;

import profile.UserProfile;

/** Told the profile a follow or unfollow request answered (kind 0): its follow state is logged. */
public final class SocialProfileCallback implements io.reactivex.functions.Consumer<UserProfile> {
    public final int kind;
    public final String userId;

    public SocialProfileCallback(int kind, String userId) {
        this.kind = kind;
        this.userId = userId;
    }

    @Override
    public void accept(UserProfile profile) {
        timber.log.Timber.d("social profile %s followed: %s", userId, profile.followed);
    }
}
