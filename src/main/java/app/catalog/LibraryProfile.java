package app.catalog;

import io.reactivex.functions.Function;

/**
 * The signed-in user's library profile (user/library/profile): the id of the user's account in an
 * external subscription system, when the library is linked to one. An order reads it to offer that
 * account's access (OrderHelper's externalAccount).
 */
public final class LibraryProfile {
    /** No profile: the request failed or the library is linked to no external account. */
    public static final LibraryProfile NONE = new LibraryProfile(null);

    public final String externalId;

    public LibraryProfile(String externalId) {
        this.externalId = externalId;
    }

    /** A failed profile request reads as no profile, so the order goes on without it. */
    public static final class ErrorMapper implements Function<Throwable, LibraryProfile> {
        @Override
        public LibraryProfile apply(Throwable error) {
            timber.log.Timber.w(error, "library profile not loaded");
            return NONE;
        }
    }
}
