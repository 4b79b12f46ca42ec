package app.ui2;

import app.di.ServiceLocator;

import bundle.sync.SubscriptionEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class SubscriptionState {

    public String token;
    public String email;
    public String plan;
    public String productId;
    public String defaultCountry;
    public String lastCountry;
    public Date expiryDate;
    public String currency;
    public int trialDays;
    public int subscriptionType;
    public boolean trialEnded;
    public boolean hasTrialPeriod;
    public boolean isLoaded;
    public boolean isPremium;
    public boolean hasPendingUpdate;
    /**
     * The account's access level ("access-level" of the answer; 0 when it sends none). An order
     * picks a service at or above the configuration's issues.minAccessLevel first.
     */
    public int accessLevel;
    /**
     * The subscription is billed through the platform ("revenue-source" platform) rather than a
     * store or publisher: the publication screen offers no subscribe for it.
     */
    public boolean isPlatformUser;
    public final ArrayList<SubscriptionEntry> subscriptions = new ArrayList<>();

    /**
     * Counts whole days from now until d, truncated toward zero; a null d gives 0. A positive
     * remainder under one day counts as 1. For example, 3 hours ahead gives 1, 36 hours gives 1,
     * and 3 hours ago gives 0.
     */
    public static long daysUntil(Date d) {
        long out;
        if (d == null) {
            out = 0L;
        } else {
            Date now = new Date();
            long diff = d.getTime() - now.getTime();
            long days = TimeUnit.MILLISECONDS.toDays(diff);
            out = (days == 0L && diff > 0L) ? 1L : days;
        }
        return out;
    }

    public final String getSubscriptionCountry() {
        // A saved "subscription_country" preference takes precedence; otherwise defaultCountry is
        // returned, which may be null.
        String saved = ServiceLocator.getInstance().getUserSettings().preferences.getString("subscription_country", null);
        String out = (saved != null) ? saved : defaultCountry;
        return out;
    }

    public final ArrayList<SubscriptionEntry> getActiveSubscriptions() {
        ArrayList<SubscriptionEntry> subs = subscriptions;
        ArrayList<SubscriptionEntry> out = new ArrayList<>();
        for (SubscriptionEntry e : subs) {
            if (e.active) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * The bundles the account's active subscriptions refer to (each entry's bundleId); the
     * publication screen offers no subscribe when one of them covers the title.
     */
    public final ArrayList<SubscriptionEntry> getBundleReferences() {
        return getActiveSubscriptions();
    }

    public final boolean hasActiveSubscription() {
        boolean out;
        // Only subscriptionType 1 can be active. It also needs an active entry or a trial period,
        // and isExpired() must be false.
        if (subscriptionType != 1) {
            out = false;
        } else {
            ArrayList<SubscriptionEntry> subs = getActiveSubscriptions();
            if (subs.isEmpty() && !hasTrialPeriod) {
                out = false;
            } else {
                boolean exp = isExpired();
                out = !exp;
            }
        }
        return out;
    }

    public final boolean hasSubscriptionTo(String productId) {
        long now = new Date().getTime();
        ArrayList<SubscriptionEntry> src = subscriptions;
        ArrayList<SubscriptionEntry> active = new ArrayList<>();
        for (SubscriptionEntry e : src) {
            // Entries are selected here by expiry time alone, in epoch milliseconds, regardless of
            // their active flag.
            if (e.expiry > now) {
                active.add(e);
            }
        }
        ArrayList<String> ids = new ArrayList<>(active.size());
        for (SubscriptionEntry e : active) {
            ids.add(e.id);
        }
        return ids.contains(productId);
    }

    /** The account has a trial period that has not ended (the publication screen then hides subscribe while days are left). */
    public final boolean isTrialAvailable() {
        return hasTrialPeriod && !trialEnded;
    }

    public final boolean isExpired() {
        boolean out;
        Date exp = expiryDate;
        // With no active entries, this reports expired only for a trial that has run out. Without
        // a trial period it reports not expired.
        ArrayList<SubscriptionEntry> active = getActiveSubscriptions();
        if (active.isEmpty()) {
            // fallback trial check
            if (hasTrialPeriod && (exp != null && exp.getTime() <= System.currentTimeMillis() || trialDays == 0)) {
                out = true;
            } else {
                out = false;
            }
        } else if (subscriptionType != 1) {
            out = true;
        } else {
            ArrayList<SubscriptionEntry> list = getActiveSubscriptions();
            if (list.isEmpty()) {
                out = true;
            } else {
                out = true;
                // Not expired as soon as any active entry expires later than now.
                for (SubscriptionEntry e : list) {
                    if (e.expiry > System.currentTimeMillis()) {
                        out = false;
                        break;
                    }
                }
            }
        }
        return out;
    }
}
