/*
 * Drives device and service authorization on top of a ConnectionDialog. The entry points
 * authorizeByUserName, authorizeWithActivation, authorizeService and registerWithServer each show
 * progress and build an RxJava Single whose work runs on the io scheduler and whose outcome
 * arrives on the main thread. Each stores the subscribed observer in pending for cancelPending to
 * dispose. complete ends a run without the network through selectStorage, which may ask about
 * internal storage before notifyAuthorized clears inProgress and tells the success listener.
 * Failures go through handleAuthError or handleDeviceAuthorizationError, which choose a message
 * from the throwable's type and either cancel quietly when isSilent is set or show a dialog.
 */
package app.authorization;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.books.BookServiceHandler;
import app.books.ServiceConnectedConsumer;
import app.catalog.CatalogQuery;
import app.catalog.IssueDatesRequest;
import app.catalog.KnownCodes;
import app.di.ServiceLocator;
import app.di.TitleWeightCalculator;
import app.main.ServiceConsumer;
import app.providers.ContextHelper;
import app.providers.UserSettings;
import app.ui2.ConnectionDialog;
import app.ui2.MutableRef;
import app.ui2.StorageUtils;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.core.Service;
import com.evsanor.android.core.ServiceManager;
import com.evsanor.android.core.auth.AuthorizationException;
import com.evsanor.android.core.net.exception.DeviceLimitException;
import com.evsanor.android.core.net.exception.ResponseException;

import java.io.IOException;
import java.util.HashSet;

public class DeviceAuthorizer extends ConnectionDialog {

    public interface AuthMarker {
    }

    /**
     * Receives the service chosen for the run and the boolean passed to notifyAuthorized.
     */
    public interface AuthorizedListener {
        void onAuthorized(Service service, boolean z);
    }

    /**
     * Opens the device management screen on this activity with the account's devices (the
     * devices a device-limit error carries), so the user can free a place for this device.
     */
    public interface DevicesRouter {
        void open(android.app.Activity activity, android.os.Bundle devices, boolean modal);
    }

    /** What the service chooser's item listener (SelectOptionClickListener) is handed. */
    public interface OptionsCallback {
    }

    /** Told of a failed run, before the authorizer's own error handling (the sign-in screen resets its provider). */
    public interface ErrorHandler {
        void onError(Throwable error);
    }

    /**
     * Every call site checks for null, so without a listener runs proceed with no progress UI.
     */
    public interface ProgressListener {
        void hideProgress();

        void showProgress();
    }

    /**
     * Set from the same constructor flag as isSilent, so the two always hold the same value.
     */
    public final boolean showsDialogs;
    /**
     * The constructor's flag: true only for Main's silent device registration. When true, errors
     * cancel the pending request rather than showing a dialog.
     */
    public final boolean isSilent;
    /**
     * Set by the caller when a run starts (Main blocks re-entry with it); cleared by
     * notifyAuthorized, by handleDeviceAuthorizationError and by onCancelled.
     */
    public boolean inProgress = false;
    /** Main's retry, run at once when a silent authorizer finds no connection. */
    public listeners.RetryListener connectionListener;
    /** Told when the user gives up the run (see onCancelled). */
    public listeners.CancelListener dismissListener;
    /** The text of the connection dialog shown for this run. */
    public String message;
    /** The service to authorize, by its url; empty or null means the current service. */
    public String serviceUrl;
    /**
     * Written by complete and read by selectStorage and both storage-prompt listeners when they
     * call notifyAuthorized; it stays null when no service matches serviceUrl.
     */
    public Service selectedService = null;
    /**
     * Each entry point overwrites it with its new observer, so cancelPending can only dispose the
     * most recent request.
     */
    public io.reactivex.internal.observers.ConsumerSingleObserver pending;
    /**
     * Built with this authorizer; AuthServicesConsumer uses it to show the service list when more
     * than one candidate is left.
     */
    public final ServiceChooser serviceChooser = new ServiceChooser(this);
    public AuthorizationManager authApi;
    public ContextHelper contextHelper;
    public app.ui2.ServiceReachability connectivity;
    public AuthorizedListener successListener;
    public ServiceManager serviceManager;
    public UserSettings preferences;
    public ProgressListener progress;
    public ErrorHandler errorHandler;
    /**
     * When empty, authorizeByUserName takes the provider path instead of the catalog query; it is
     * also passed to registerByKey and to execute of the service-list request.
     */
    public String userName;
    /** The device management screen's router; set by the dependency graph (injectFeedView). */
    public DevicesRouter router;

    /**
     * Error path for device registration. An IOException gets the connection text. A
     * ResponseException gets "code: message", with the device-authorization text in place of an
     * empty message, so code 7 with no message gives "7: " plus that text. Any other Exception
     * gets the device-authorization text. A Throwable that is not an Exception gets an empty
     * string and, on a non-silent authorizer, no dialog at all.
     */
    public static void handleDeviceAuthorizationError(DeviceAuthorizer deviceAuthorizer, Throwable th) {
        // Cleared before anything else, so a guard on inProgress lets a new run start while the
        // error dialog is still shown.
        deviceAuthorizer.inProgress = false;
        deviceAuthorizer.hideProgress();
        if (deviceAuthorizer.errorHandler != null) {
            deviceAuthorizer.errorHandler.onError(th);
        }
        timber.log.Timber.Forest tree = timber.log.Timber.Forest;
        tree.tag("DeviceAuthorization");
        tree.e(th);
        boolean z2 = th instanceof IOException;
        Context context = deviceAuthorizer.context;
        String string2;
        if (z2) {
            string2 = context.getString(R.string.error_connection);
        } else if (th instanceof ResponseException) {
            String message = th.getMessage();
            String text = TextUtils.isEmpty(message) ? context.getString(R.string.error_device_authorization) : message;
            string2 = ((ResponseException) th).code + ": " + text;
        } else if (th instanceof Exception) {
            string2 = context.getString(R.string.error_device_authorization);
        } else {
            string2 = "";
        }
        if (deviceAuthorizer.isSilent) {
            new AuthorizationException(string2, th);
            deviceAuthorizer.cancelPending();
            // no connection: the caller's connection listener is told, as when it finds none itself (Main)
            if (z2 && deviceAuthorizer.connectionListener != null) {
                deviceAuthorizer.connectionListener.onRetry();
            }
        } else if (z2) {
            deviceAuthorizer.showErrorDialog(string2, false);
        } else if (th instanceof Exception) {
            deviceAuthorizer.showErrorDialog(string2, true);
        }
    }

    /**
     * The one flag feeds both showsDialogs and isSilent, and the finished instance is then handed
     * to injectFeedView.
     */
    public DeviceAuthorizer(Context context, boolean z) {
        super(context);
        this.showsDialogs = z;
        this.isSilent = z;
        ServiceLocator.getInstance().getClass();
        TitleWeightCalculator.instance.injectFeedView(this);
    }

    /**
     * Registers this device: the run Main starts when it knows no service (and its Retry).
     */
    public void authorize() {
        authorizeByUserName();
    }

    /**
     * Ends a run for a service that is already known, without the network: the service named by
     * serviceUrl (the current one when it is empty) becomes the selected one and goes through
     * selectStorage.
     */
    public void complete(boolean z) {
        Service service = null;
        if (TextUtils.isEmpty(this.serviceUrl)) {
            service = this.serviceManager.getCurrentService();
        } else {
            for (Service candidate : this.serviceManager.services.values()) {
                // The first service whose url equals serviceUrl is taken; with no match,
                // selectedService becomes null and selectStorage still runs with it.
                if (this.serviceUrl.equals(candidate.url)) {
                    service = candidate;
                    break;
                }
            }
        }
        this.selectedService = service;
        selectStorage(z);
    }

    /**
     * The user gave up the run: the pending request is dropped, progress hidden, and the dismiss
     * listener told. Main's authorizer finishes the activity before this runs.
     */
    public void onCancelled() {
        this.inProgress = false;
        cancelPending();
        hideProgress();
        listeners.CancelListener cancelListener = this.dismissListener;
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    /**
     * Which pipeline runs depends on userName. With no name, ProviderCallable runs on io and
     * ServiceOrDownloadAcceptor or ThrowableOrHandlerAcceptor receives the outcome on the main
     * thread. With a name, a CatalogQuery for that name runs on io, BookServiceHandler maps its
     * result, and ArticleOrAccountAcceptor or ErrorOrMapAcceptor receives the outcome. Either way
     * the new observer replaces pending.
     */
    public final void authorizeByUserName() {
        ProgressListener progressListener = this.progress;
        if (progressListener != null) {
            progressListener.showProgress();
        }
        if (TextUtils.isEmpty(this.userName)) {
            ProviderCallable providerCallable = new ProviderCallable(this);
            io.reactivex.Single single = new io.reactivex.internal.operators.single.SingleFromCallable<>(providerCallable).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            ServiceOrDownloadAcceptor onSuccess = new ServiceOrDownloadAcceptor(0, this);
            ThrowableOrHandlerAcceptor onError = new ThrowableOrHandlerAcceptor(0, this);
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
            single.subscribe(observer);
            this.pending = observer;
        } else {
            String userName = this.userName;
            CatalogQuery catalogQuery = new CatalogQuery(0, null, userName);
            io.reactivex.internal.operators.single.SingleSubscribeOn request = (io.reactivex.internal.operators.single.SingleSubscribeOn) new io.reactivex.internal.operators.single.SingleFromCallable<>(catalogQuery).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            BookServiceHandler handler = new BookServiceHandler(1, this);
            // The map step sits after subscribeOn and before observeOn, so BookServiceHandler also
            // runs on the io thread.
            io.reactivex.Single single = new io.reactivex.internal.operators.single.SingleMap<>(request, handler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            ArticleOrAccountAcceptor onSuccess = new ArticleOrAccountAcceptor(0, this);
            ErrorOrMapAcceptor onError = new ErrorOrMapAcceptor(0, this);
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
            single.subscribe(observer);
            this.pending = observer;
        }
    }

    /**
     * Starts the service-list lookup; str, str2 and str3 are the user name, password and account
     * number. AuthServicesLoader runs on io, and AuthServicesConsumer or AuthErrorConsumer gets
     * the outcome on the main thread. Each consumer holds the same credentials, so
     * authorizeService or a Retry can reuse them.
     */
    public void authorizeWithActivation(String str, String str2, String str3) {
        ProgressListener progressListener = this.progress;
        if (progressListener != null) {
            progressListener.showProgress();
        }
        AuthServicesLoader authServicesLoader = new AuthServicesLoader(this, str, str2, str3);
        io.reactivex.Single single = new io.reactivex.internal.operators.single.SingleFromCallable<>(authServicesLoader).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        AuthServicesConsumer onSuccess = new AuthServicesConsumer(this, str, str2, str3);
        AuthErrorConsumer onError = new AuthErrorConsumer(this, str, str2, str3);
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
        single.subscribe(observer);
        this.pending = observer;
    }

    /**
     * Registers the service whose key is str4 with the given credentials. findService may find no
     * Service yet, so RegisterServiceCallable receives both the possibly null Service and the key.
     */
    public final void authorizeService(String str, String str2, String str3, String str4) {
        ProgressListener progressListener = this.progress;
        if (progressListener != null) {
            progressListener.showProgress();
        }
        Service service = this.serviceManager.findService(str4);
        RegisterServiceCallable registerCallable = new RegisterServiceCallable(this, service, str4, str, str2, str3);
        io.reactivex.internal.operators.single.SingleFromCallable request = new io.reactivex.internal.operators.single.SingleFromCallable<>(registerCallable);
        RetryLoginErrorAcceptor onRequestError = new RetryLoginErrorAcceptor(this, str4);
        // doOnError sits before subscribeOn and observeOn, so RetryLoginErrorAcceptor sees a
        // failure on the io thread. DeviceLimitErrorAcceptor then gets the same error on the main
        // thread with all four values.
        io.reactivex.Single single = new io.reactivex.internal.operators.single.SingleDoOnError<>(request, onRequestError).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        ServiceConnectedConsumer onSuccess = new ServiceConnectedConsumer(1, this);
        DeviceLimitErrorAcceptor onError = new DeviceLimitErrorAcceptor(this, str, str2, str3, str4);
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
        single.subscribe(observer);
        this.pending = observer;
    }

    /**
     * Success goes to an empty consumer and errors to IgnoreErrorConsumer, so the reactions that
     * matter are the doOnSuccess and doOnError steps attached in buildAuthObservable.
     */
    public final void registerWithServer(String str, String str2) {
        ProgressListener progressListener = this.progress;
        if (progressListener != null) {
            progressListener.showProgress();
        }
        io.reactivex.Single single = buildAuthObservable(str, str2);
        io.reactivex.functions.Consumer onSuccess = io.reactivex.internal.functions.Functions.emptyConsumer();
        IgnoreErrorConsumer onError = new IgnoreErrorConsumer();
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
        single.subscribe(observer);
        this.pending = observer;
    }

    /**
     * The current service is read once here, so the deauthorize in ServiceAuthCallable and the
     * cleanup on error act on the same service even if the current one changes during the request.
     * When it is null, ServiceAuthCallable skips the deauthorize.
     */
    public final io.reactivex.internal.operators.single.SingleDoOnError buildAuthObservable(String str, String str2) {
        Service service = this.serviceManager.getCurrentService();
        ServiceAuthCallable authCallable = new ServiceAuthCallable(this, service, str, str2);
        io.reactivex.internal.operators.single.SingleFromCallable request = new io.reactivex.internal.operators.single.SingleFromCallable<>(authCallable);
        ServiceCleanupConsumer cleanup = new ServiceCleanupConsumer(this, service);
        io.reactivex.internal.operators.single.SingleObserveOn single = (io.reactivex.internal.operators.single.SingleObserveOn) new io.reactivex.internal.operators.single.SingleDoOnError<>(request, cleanup).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        ServiceConsumer serviceConsumer = new ServiceConsumer(2, this);
        // Chain order: the callable and ServiceCleanupConsumer run on io. After observeOn,
        // ServiceConsumer sees a success and AuthFailureConsumer sees an error on the main thread,
        // before the subscriber's own consumers.
        io.reactivex.internal.operators.single.SingleDoOnSuccess withSuccess = new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(single, serviceConsumer);
        AuthFailureConsumer failureConsumer = new AuthFailureConsumer(this, str, str2);
        return new io.reactivex.internal.operators.single.SingleDoOnError<>(withSuccess, failureConsumer);
    }

    /**
     * inProgress is cleared even when no listener is set; in that case the result is dropped.
     */
    public final void notifyAuthorized(Service service, boolean z) {
        this.inProgress = false;
        AuthorizedListener authorizedListener = this.successListener;
        if (authorizedListener != null) {
            authorizedListener.onAuthorized(service, z);
        }
    }

    /**
     * Disposing ends the current subscription; clearing pending afterwards makes repeat calls do
     * nothing.
     */
    public void cancelPending() {
        io.reactivex.internal.observers.ConsumerSingleObserver observer = this.pending;
        if (observer != null) {
            io.reactivex.internal.disposables.DisposableHelper.dispose(observer);
            this.pending = null;
        }
    }

    /**
     * Sends an "unregister" request for the current service. str fills activation-number and str2
     * fills client-number; str3, when not null, replaces the stored user name. Two debug lines
     * first log the current service (or "Service is null.") and the service count.
     */
    public final void unregisterService(String str, String str2, String str3) {
        timber.log.Timber.Forest tree = timber.log.Timber.Forest;
        tree.tag("AuthorizationChecker");
        tree.d(this.serviceManager.getCurrentService() != null ? this.serviceManager.getCurrentService().toString() : "Service is null.");
        String str4 = "mServiceManager.getServicesCount() == " + this.serviceManager.services.size();
        tree.tag("AuthorizationChecker");
        tree.d(str4);
        AuthorizationManager authorizationManager = this.authApi;
        Service service = this.serviceManager.getCurrentService();
        authorizationManager.getClass();
        IssueDatesRequest issueDatesRequest = new IssueDatesRequest("unregister", false);
        issueDatesRequest.cacheable = false;
        String str5;
        // Example: with str3 null and service.userName empty, logonName is sent; str3 "" is not
        // null, so it is sent as given.
        if (str3 != null) {
            str5 = str3;
        } else {
            String str6 = service.userName;
            if (str6 == null || str6.isEmpty()) {
                str5 = service.logonName;
            } else {
                str5 = service.userName;
            }
        }
        issueDatesRequest.body = new StringBuilder().append("<service-name>").append(service.name).append("</service-name><authentication><user-name>").append(str5).append(
                "</user-name><activation-number>").append(str).append("</activation-number><client-number>").append(str2)
                .append("</client-number></authentication>").toString();
        issueDatesRequest.execute(service, null);
    }

    /**
     * Only a non-silent authorizer, with external storage not writable and the internal-memory
     * preference still false, stops to ask; every other case calls notifyAuthorized at once with
     * selectedService.
     */
    public final void selectStorage(boolean z) {
        MutableRef handled;
        long freeMegabytes;
        hideProgress();
        if (!this.isSilent) {
            if (!StorageUtils.externalWritable) {
                if (!this.preferences.sharedPreferences.getBoolean("PressReader.UseInternalMemory", false)) {
                    // Bytes become whole megabytes by integer division: 524288000 bytes gives 500,
                    // and 1572863 gives 1.
                    freeMegabytes = StorageUtils.getStorageBytes(StorageUtils.getInternalDirectory(this.context), false) / 1048576L;
                    String string = this.context.getString(R.string.dlg_confirm_use_internal_memory, new Object[]{Long.toString(freeMegabytes)});
                    // One flag serves both buttons, so only the first click saves a choice and
                    // notifies.
                    handled = new MutableRef(Boolean.FALSE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.Theme_App_Info_Dialog_Alert);
                    // Not cancelable, so the prompt closes only through Yes or No, and the run
                    // ends through one of them.
                    builder.setCancelable(false);
                    builder.setMessage(string);
                    builder.setPositiveButton(R.string.btn_yes, new UseInternalMemoryClickListener(this, handled, z));
                    builder.setNegativeButton(R.string.btn_no, new ExternalMemoryClickListener(this, handled, z));
                    builder.show();
                    return;
                }
            }
        }
        notifyAuthorized(this.selectedService, z);
    }

    /**
     * Error path for key-based registration (see AuthFailureConsumer); action is attached only to
     * the Retry button of the connection dialog. For a ResponseException, codes 200 and 201 get
     * their own texts. Any other code shows the server message unless that message is empty, the
     * code is 0, or the code is in KnownCodes.knownCodes; each of those cases gives the
     * user-authorization text. Example: code 42 with a server message and not in the set shows
     * that message.
     */
    public final void handleAuthError(Throwable th, io.reactivex.functions.Action action) {
        timber.log.Timber.Forest tree = timber.log.Timber.Forest;
        tree.tag("Authorization");
        tree.e(th);
        hideProgress();
        boolean z = th instanceof IOException;
        Context context = this.context;
        String str;
        if (z) {
            str = context.getString(R.string.error_connection);
        } else if (th instanceof ResponseException) {
            String string;
            ResponseException responseException = (ResponseException) th;
            int i = responseException.code;
            if (i != 200) {
                if (i == 201) {
                    string = context.getString(R.string.error_response_201);
                } else {
                    string = responseException.serverMessage;
                    if (!TextUtils.isEmpty(string)) {
                        if (i != 0 && KnownCodes.knownCodes.contains(i)) {
                            string = context.getString(R.string.error_user_authorization);
                        } else if (i == 0) {
                            HashSet hashSet = KnownCodes.knownCodes;
                            string = context.getString(R.string.error_user_authorization);
                        }
                    } else {
                        string = context.getString(R.string.error_user_authorization);
                    }
                }
                str = string;
            } else {
                str = context.getString(R.string.error_response_200);
            }
        } else {
            str = context.getString(R.string.error_user_authorization);
        }
        // A silent authorizer shows nothing and only disposes the request.
        if (this.isSilent) {
            new AuthorizationException(str, th);
            cancelPending();
        } else if (z) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(str);
            builder.setCancelable(false);
            builder.setPositiveButton(context.getString(R.string.btn_retry), new DialogActionListener(0, action));
            builder.setNegativeButton(context.getString(R.string.btn_cancel), new CancelAndHandleThirdClickListener(this));
            builder.show();
        } else if (th instanceof ResponseException) {
            ResponseException responseException = (ResponseException) th;
            int i2 = responseException.code;
            // Dialog choice per code: 200 gets an OK dialog. 201 gets the device-limit dialog only
            // when it is a DeviceLimitException, and no dialog otherwise. Any other code gets
            // Retry/Cancel.
            if (i2 == 200) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.error_dialog_title);
                builder.setMessage(str);
                builder.setPositiveButton(context.getString(R.string.btn_ok), new DismissAltClickListener());
                builder.show();
            } else if (i2 == 201) {
                if (responseException instanceof DeviceLimitException) {
                    DeviceLimitException deviceLimitException = (DeviceLimitException) responseException;
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.error_access_not_available);
                    builder.setMessage(str);
                    builder.setPositiveButton(context.getString(R.string.btn_ok), new DismissAltClickListener());
                    // A dialog has one positive button, so this call replaces the OK set just
                    // above. The dialog shows Manage devices, which receives the devices the
                    // exception carries, and Cancel.
                    builder.setPositiveButton(R.string.manage_devices, new ShowBundleClickListener(this, deviceLimitException.devices));
                    builder.setNegativeButton(R.string.btn_cancel, new DismissAndCallbackClickListener(0, this));
                    // Back or outside-touch cancel goes to the same kind of handler as the Cancel
                    // button.
                    builder.setOnCancelListener(new DismissAndCallbackCancelListener(0, this));
                    builder.show();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(str);
                builder.setCancelable(false);
                // Unlike the connection dialog, this Retry is not given action.
                builder.setPositiveButton(context.getString(R.string.btn_retry), new DismissClickListener(0));
                builder.setNegativeButton(context.getString(R.string.btn_cancel), new CancelAndHandleClickListener(this));
                builder.show();
            }
        } else {
            // Throwables that are neither IO nor response errors are logged a second time here,
            // untagged, and get a Retry/Cancel dialog without action.
            timber.log.Timber.e(th);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String message = context.getString(R.string.error_user_authorization);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(context.getString(R.string.btn_retry), new DismissOnClickListener());
            builder.setNegativeButton(context.getString(R.string.btn_cancel), new CancelAndHandleFourthClickListener(this));
            builder.show();
        }
    }

    public final void hideProgress() {
        ProgressListener progressListener = this.progress;
        if (progressListener != null) {
            progressListener.hideProgress();
        }
    }

    /**
     * z picks the neutral button: sign-in, with the sign-in line placed above str, for general
     * errors; feedback for connection errors. The cancel listener and all three buttons are given
     * the same handled flag. Any exception from building or showing the dialog is logged instead
     * of thrown.
     */
    public final void showErrorDialog(String str, boolean z) {
        Context context = this.context;
        MutableRef handled = new MutableRef(Boolean.FALSE);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.error_device_authorization);
            builder.setOnCancelListener(new DeviceCancelListener(this, handled));
            builder.setPositiveButton(context.getString(R.string.btn_retry), new OnceDialogClickListener(this, handled));
            builder.setNegativeButton(context.getString(R.string.btn_cancel), new OnceDialogReloadListener(this, handled));
            if (z) {
                FlagDismissClickListener flagDismissClickListener = new FlagDismissClickListener(this, handled);
                builder.setNeutralButton(R.string.sing_in, flagDismissClickListener);
                // The sign-in text and str are joined by a newline, so the detail shows on its own
                // line.
                builder.setMessage(context.getString(R.string.error_device_authorization_signin) + "\n" + str);
            } else {
                FeedbackDialogListener feedbackDialogListener = new FeedbackDialogListener(this, handled);
                builder.setNeutralButton(R.string.pref_feedback, feedbackDialogListener);
                builder.setMessage(str);
            }
            builder.show();
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }
}
