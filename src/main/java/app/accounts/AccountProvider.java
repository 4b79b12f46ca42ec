package app.accounts;

import android.app.Activity;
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
        void onAuthenticated(String authKey, boolean remove);

        void showError(String message);
    }
}
