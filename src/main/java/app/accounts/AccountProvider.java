package app.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsanor.android.core.Service;

import io.reactivex.disposables.Disposable;

/**
 * An outside account system the reader can sign in with or link to the app's account (a library
 * card, a publisher's login). Each provider registers with ProviderRegistry under its id; the
 * remote config names which providers each screen offers ("signIn", "manageAccount") and which one
 * is primary.
 */
public abstract class AccountProvider {

    private final String id;

    /** Set by ProviderRegistry from the remote config: the provider offered first. */
    public boolean isPrimary;

    protected AccountProvider(String id) {
        this.id = id;
    }

    /** The name the remote config knows the provider by. */
    public String getId() {
        return id;
    }

    /**
     * Opens the provider's account management for the reader: signing in to the provider account
     * externalId and, with linkExisting, linking it to the account of service. The result goes to
     * callback; the returned Disposable cancels the work, or is null when nothing runs in the
     * background.
     */
    public abstract Disposable manageAccount(Activity activity, Service service, boolean linkExisting,
                                             String externalId, Callback callback);

    /** The provider's name as the reader knows it (the sign-in button reads "Continue with" it). */
    public abstract String title();

    /** The colour resource of the provider's sign-in button. */
    public abstract int backgroundColor();

    /** The colour resource of the text on the provider's sign-in button. */
    public abstract int textColor();

    /** The drawable resource of the provider's logo on its sign-in button. */
    public abstract int icon();

    /** What a screen reader says for the provider's sign-in button. */
    public abstract String contentDescription(Context context);

    /**
     * Signs the reader in with the provider for service (linkExisting: the service has no account
     * linked yet; externalId: the provider account to use, or null for the reader to choose). The
     * provider's auth key goes to callback (onAuthKeyReceived), which registers it with the app's
     * server; when the provider finishes without a key to register, callback, if it is also a
     * {@link Listener}, hears onCompleted. The returned Disposable cancels the work, or is null when
     * nothing runs in the background.
     */
    public abstract Disposable authorize(Activity activity, Service service, boolean linkExisting,
                                         String externalId, AccountProviderCallback callback);

    /**
     * A result of an activity the provider started. A provider that starts no activity has
     * nothing to do with it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Forgets a sign-in begun with this provider (the sign-in screen starts over). A provider that
     * keeps nothing between calls has nothing to forget.
     */
    public void reset() {
    }

    /** The outcome of {@link #manageAccount}. */
    public interface Callback {
        void onSuccess(String ued, boolean useExistingAccount);

        void onError(String error);

        void onCancel();
    }

    /** The outcome of a sign-in with the provider: its auth key for the app's server, or an error. */
    public interface AccountProviderCallback {
        /** The provider gave an auth key; fromRecovery: it is for an account the reader already had. */
        void onAuthKeyReceived(String authKey, boolean fromRecovery);

        /** The sign-in failed; message is for the reader (empty for a generic error). */
        void onError(String message);

        /**
         * A browser sign-in's auth key (isNewUser: the provider just created the account). It is
         * never a recovered account's key.
         */
        default void onAuthorized(String authKey, boolean isNewUser) {
            onAuthKeyReceived(authKey, false);
        }
    }

    /** Told when the provider's sign-in ends without an auth key to register (the reader is signed in). */
    public interface Listener {
        void onCompleted();
    }
}
