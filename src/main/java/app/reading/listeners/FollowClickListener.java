/*
 * Toggles following the article's author. It sends a follow or unfollow request for the stored
 * name, chosen by the profile's current state, then flips that state locally and refreshes the
 * button without waiting for a response.
 */
package app.reading.listeners;

import android.view.View;

import app.catalog.SocialProfileRequests;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

public final class FollowClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final String name;

    public FollowClickListener(ArticleDetailsView view, String name) {
        this.view = view;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        // With no loaded author profile, the click does nothing.
        if (view.authorProfile != null) {
            if (view.authorProfile.followed) {
                // Unfollow results go to a result consumer, while follow results are discarded and
                // only errors are handled.
                SocialProfileRequests.fetchSocialProfile(view.profileService, name, "unfollow")
                        .subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(new UnfollowResultConsumer(), new ErrorLogConsumer()));
            } else {
                SocialProfileRequests.fetchSocialProfile(view.profileService, name, "follow")
                        .subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(io.reactivex.internal.functions.Functions.emptyConsumer(), new ErrorLogListener()));
            }
            // Flipped as soon as the request has been started, not when it returns.
            view.authorProfile.followed = !view.authorProfile.followed;
            view.updateFollowButton();
        }
    }
}
