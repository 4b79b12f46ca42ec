/*
 * Works out which reader actions are switched on: sharing targets, voting, comments, bookmarks,
 * listening, translation and copying. The constructor derives them from the app configuration and
 * the service state. forPublication then narrows them per library item, fromJson narrows them
 * further from a JSON object, and forArticle overwrites most of them for a single article. The &=
 * steps can only clear flags; only the direct assignments in forArticle can turn one back on.
 * toString renders the flags as a TextViewAPI.ActionsConfig description.
 */
package app.elnolia;

import android.text.TextUtils;
import android.util.Log;

import model.Article;
import app.di.ServiceLocator;
import app.dradavo.MyLibraryItem;
import app.providers.AppConfiguration;
import app.ui2.ServiceReachability;

import com.google.gson.JsonObject;
import com.evsanor.android.core.Service;

public final class ElnoLiaActionsConfig {
    public boolean bookmarksEnabled;
    public boolean commentingEnabled;
    public boolean copyingEnabled;
    public boolean emailSharingEnabled;
    public boolean evernoteSharingEnabled;
    public boolean facebookSharingEnabled;
    public boolean generalSharingEnabled;
    public boolean instapaperSharingEnabled;
    public boolean listeningEnabled;
    public boolean onenoteSharingEnabled;
    /**
     * Neither this flag nor textViewingEnabled is assigned anywhere in this class, so both keep
     * Java's default false unless a caller sets them.
     */
    public boolean pageViewingEnabled;
    public boolean printingEnabled;
    public boolean textViewingEnabled;
    public boolean translationEnabled;
    public boolean twitterSharingEnabled;
    public boolean voteEnabled;

    public ElnoLiaActionsConfig(Service service) {
        AppConfiguration appConfiguration = ServiceLocator.getInstance().getAppConfig();
        ServiceReachability serviceReachability = ServiceLocator.getInstance().getServiceReachability();
        boolean translationAllowed = false;
        this.printingEnabled = false;
        // Restricted access: most actions stay off regardless of the feature flags.
        boolean restricted = appConfiguration.accessMode.restricted || service == null || service.limitedAccess || serviceReachability.hasReachableService();
        AppConfiguration.FeaturesConfig features = appConfiguration.features;
        // For example, with restricted false and votingEnabled true, voting is on; any one of the
        // four restriction sources turns it off.
        this.voteEnabled = !restricted && features.votingEnabled;
        AppConfiguration.ReadingConfig reading = appConfiguration.reading;
        // Copying is the only flag taken from configuration alone, ignoring restricted.
        this.copyingEnabled = reading.copyEnabled;
        this.generalSharingEnabled = !(restricted || features.sharingDisabled);
        // The six per-target sharing flags depend only on restricted, not on sharingDisabled, so
        // they can be true while generalSharingEnabled is false.
        this.facebookSharingEnabled = !restricted;
        this.twitterSharingEnabled = !restricted;
        this.emailSharingEnabled = !restricted;
        this.instapaperSharingEnabled = !restricted;
        this.evernoteSharingEnabled = !restricted;
        this.onenoteSharingEnabled = !restricted;
        // By De Morgan this equals !restricted && commentsEnabled; the same pattern applies to
        // bookmarks and listening below.
        this.commentingEnabled = !(restricted || !features.commentsEnabled);
        // When service is null, restricted is already true, so the short-circuit keeps
        // service.bookmarksSupported from being read.
        this.bookmarksEnabled = !(restricted || !features.bookmarksEnabled || !service.bookmarksSupported);
        this.listeningEnabled = !(restricted || !reading.listenEnabled);
        if (!restricted && features.translationEnabled) {
            translationAllowed = true;
        }
        this.translationEnabled = translationAllowed;
        Log.v("ElnoLiaActionsConfig", "Translate enable from features: " + this.translationEnabled);
    }

    /**
     * Starts from forPublication so item-level limits apply first, then each true JSON value
     * clears its flags; e.g. "blogging": true clears Facebook, Twitter and OneNote sharing
     * together. Every key must be present: Gson's get returns null for a missing member and
     * getAsBoolean then throws NullPointerException.
     */
    public static ElnoLiaActionsConfig fromJson(JsonObject jsonObject, MyLibraryItem myLibraryItem, Service service) {
        ElnoLiaActionsConfig forPublication = forPublication(service, myLibraryItem);
        forPublication.emailSharingEnabled &= !jsonObject.get("emailSharing").getAsBoolean();
        forPublication.translationEnabled &= !jsonObject.get("translation").getAsBoolean();
        forPublication.listeningEnabled &= !jsonObject.get("sound").getAsBoolean();
        forPublication.commentingEnabled &= !jsonObject.get("comments").getAsBoolean();
        forPublication.facebookSharingEnabled &= !jsonObject.get("blogging").getAsBoolean();
        forPublication.twitterSharingEnabled &= !jsonObject.get("blogging").getAsBoolean();
        // The non-short-circuit & with swapped operands has the same result as the &= lines above.
        forPublication.onenoteSharingEnabled = !jsonObject.get("blogging").getAsBoolean() & forPublication.onenoteSharingEnabled;
        Log.v("ElnoLiaActionsConfig", "Translate enable from json: " + forPublication.translationEnabled);
        return forPublication;
    }

    /**
     * A null item leaves the constructor's flags as they are.
     */
    public static ElnoLiaActionsConfig forPublication(Service service, MyLibraryItem myLibraryItem) {
        ElnoLiaActionsConfig elnoLiaActionsConfig = new ElnoLiaActionsConfig(service);
        if (myLibraryItem != null) {
            elnoLiaActionsConfig.voteEnabled &= !myLibraryItem.hideReactions;
            elnoLiaActionsConfig.copyingEnabled &= !myLibraryItem.isSynced;
            // Listening survives only if the item supports radio or is private, on top of the
            // global setting.
            elnoLiaActionsConfig.listeningEnabled &= myLibraryItem.isRadioSupported() || myLibraryItem.isPrivate;
            // &= !false leaves the value unchanged, so general sharing is decided by the
            // constructor alone.
            elnoLiaActionsConfig.generalSharingEnabled &= !false;
            elnoLiaActionsConfig.facebookSharingEnabled &= !myLibraryItem.isDeleted;
            elnoLiaActionsConfig.twitterSharingEnabled &= !myLibraryItem.isLocked;
            elnoLiaActionsConfig.emailSharingEnabled &= !myLibraryItem.isDownloading;
            elnoLiaActionsConfig.instapaperSharingEnabled &= !myLibraryItem.isExpired;
            elnoLiaActionsConfig.evernoteSharingEnabled &= !myLibraryItem.isNotified;
            elnoLiaActionsConfig.onenoteSharingEnabled &= !myLibraryItem.isPremium;
            elnoLiaActionsConfig.commentingEnabled &= !myLibraryItem.isSubscriberOnly;
            elnoLiaActionsConfig.bookmarksEnabled &= !myLibraryItem.isSample;
            elnoLiaActionsConfig.translationEnabled &= !myLibraryItem.isBookmarked;
        }
        Log.v("ElnoLiaActionsConfig", "Translate disabled by publisher: " + elnoLiaActionsConfig.translationEnabled);
        return elnoLiaActionsConfig;
    }

    /**
     * Several flags are assigned outright here, so bookmarks and general sharing can be on even
     * when the constructor found access restricted. service must be non-null, since
     * bookmarksSupported is read directly.
     */
    public static ElnoLiaActionsConfig forArticle(Service service, Article article) {
        boolean listeningAllowed;
        AppConfiguration appConfiguration = ServiceLocator.getInstance().getAppConfig();
        ElnoLiaActionsConfig elnoLiaActionsConfig = new ElnoLiaActionsConfig(service);
        elnoLiaActionsConfig.bookmarksEnabled = service.bookmarksSupported;
        // Listening needs a non-null article with a non-empty audioUrl and the global listen
        // setting; a null article or an empty audioUrl gives false.
        if (!(article == null || TextUtils.isEmpty(article.audioUrl) || !appConfiguration.reading.listenEnabled)) {
            listeningAllowed = true;
        } else {
            listeningAllowed = false;
        }
        elnoLiaActionsConfig.listeningEnabled = listeningAllowed;
        // Voting, every per-target share and commenting are always off for articles; copying and
        // translation keep their constructor values.
        elnoLiaActionsConfig.voteEnabled = false;
        elnoLiaActionsConfig.generalSharingEnabled = !appConfiguration.features.sharingDisabled;
        elnoLiaActionsConfig.facebookSharingEnabled = false;
        elnoLiaActionsConfig.twitterSharingEnabled = false;
        elnoLiaActionsConfig.emailSharingEnabled = false;
        elnoLiaActionsConfig.instapaperSharingEnabled = false;
        elnoLiaActionsConfig.evernoteSharingEnabled = false;
        elnoLiaActionsConfig.onenoteSharingEnabled = false;
        elnoLiaActionsConfig.commentingEnabled = false;
        return elnoLiaActionsConfig;
    }

    /**
     * Voting appears inverted as vote_disabled and commenting appears twice; printing and
     * manage_post always print Boolean.FALSE, whatever printingEnabled holds.
     */
    @Override
    public final String toString() {
        boolean z = this.bookmarksEnabled;
        boolean z2 = this.commentingEnabled;
        boolean z3 = !this.voteEnabled;
        boolean z4 = Boolean.FALSE.booleanValue();
        boolean z5 = this.copyingEnabled;
        boolean z6 = this.listeningEnabled;
        boolean z7 = this.generalSharingEnabled;
        boolean z8 = this.pageViewingEnabled;
        boolean z9 = this.textViewingEnabled;
        boolean z10 = this.facebookSharingEnabled;
        boolean z11 = this.twitterSharingEnabled;
        boolean z12 = this.emailSharingEnabled;
        boolean z13 = this.instapaperSharingEnabled;
        boolean z14 = this.evernoteSharingEnabled;
        boolean z15 = this.commentingEnabled;
        boolean z16 = this.onenoteSharingEnabled;
        boolean z17 = this.translationEnabled;
        return "TextViewAPI.ActionsConfig( {config:{ ui:{ Bookmarks:{ enable:" + z + "}, Comments:{ enablePost:" + z2 + "}}}, restrictions:{ vote_disabled:" + z3 + " }, actionsSupported:{ printing:" + z4 + ", copying:" + z5 + ", listening:" + z6 + ", generalSharing:" + z7 + ", pageViewing:" + z8 + ", textViewing:" + z9 + ", facebookSharing:" + z10 + ", twitterSharing:" + z11 + ", emailSharing:" + z12 + ", instapaperSharing:" + z13 + ", evernoteSharing:" + z14 + ", commenting:" + z15 + ", onenoteSharing:" + z16 + ", translation:" + z17 + ",  manage_post: " + z4 + "  }})";
    }
}
