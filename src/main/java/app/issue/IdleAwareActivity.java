/*
 * Base activity that keeps the screen awake while the user is active and lets it sleep after an
 * idle timeout. It also asks before downloads on cellular-only connections, applies the theme, and
 * records foreground, background and crash markers in preferences. Touches and key presses stamp
 * lastInteraction. setKeepScreenOn then posts IdleCheckTask for the time left in the idle window;
 * the task either reposts itself or clears the flag. onPause turns the flag off and drops any
 * prompt, and onResume turns it back on. onStart and onStop share a started-activity counter held
 * in SettingsCache.version.
 */
package app.issue;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import device.DeviceInfo;
import app.di.ServiceLocator;
import bus.EventBus;
import app.dradavo.MyLibraryItem;
import account.ActionConsumer;
import app.prefs.PreferenceUtils;
import app.providers.UserSettings;
import app.ui2.AccessPermissionKt;
import app.ui2.NetworkUtils;
import app.ui2.SettingsCache;
import app.threading.MainThread;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.NewspaperView;

public class IdleAwareActivity extends androidx.appcompat.app.AppCompatActivity {

    
    /**
     * Runs on the main-thread handler. Each run either ends keep-screen-on or reschedules itself
     * for the moment the idle window would end.
     */
    private final class IdleCheckTask implements Runnable {
        private IdleCheckTask() {
        }

        @Override
        public final void run() {
            IdleAwareActivity activity = IdleAwareActivity.this;
            // A non-positive timeout means idle handling is off, which is the case for any
            // activity that is not a NewspaperView.
            if (activity.isFinishing() || activity.getIdleTimeout() <= 0) {
                return;
            }
            MainThread.init();
            // Removes any queued copy, so at most one check is pending.
            MainThread.handler.removeCallbacks(activity.idleCheck);
            // Math.abs also treats a clock set far backwards as elapsed time. Example: timeout
            // 60000 and last interaction 45000 ms ago means not idle, so the check reposts after
            // 15000 ms.
            if (Math.abs(System.currentTimeMillis() - activity.lastInteraction) >= activity.getIdleTimeout()) {
                activity.setKeepScreenOn(false);
            } else {
                MainThread.init();
                // The Math.max keeps the delay at least 1 ms.
                MainThread.handler.postDelayed(activity.idleCheck, Math.max(1L, (activity.lastInteraction + activity.getIdleTimeout()) - System.currentTimeMillis()));
            }
        }
    }

    /**
     * Marker event type; onCreate filters the EventBus for it.
     */
    public static final class ReloadEvent {
    }

    /**
     * Written by ActivityTracker on every activity resume in the app.
     */
    public static Class lastActivityClass;
    /**
     * The Wi-Fi download prompt currently tracked, if any. It is dismissed and cleared in onPause
     * and before a new prompt is built.
     */
    public AlertDialog activeDialog;
    /**
     * A single shared instance, so removeCallbacks can cancel exactly the pending check.
     */
    public final IdleCheckTask idleCheck = new IdleCheckTask();
    /**
     * Mirrors whether FLAG_KEEP_SCREEN_ON is set. setKeepScreenOn returns early when the requested
     * state matches it.
     */
    public boolean keepScreenOn;
    public io.reactivex.internal.subscribers.LambdaSubscriber loadSubscription;
    /**
     * True between onPause and onResume. While it is set, runIfDownloadAllowed runs the action
     * without any prompt.
     */
    public boolean paused;
    /**
     * Wall-clock ms of the last touch or key press; it starts at construction time.
     */
    public long lastInteraction = System.currentTimeMillis();

    /**
     * Phones get locked to portrait in onCreate, while tablets are left free. The method is not
     * final, so subclasses can change this.
     */
    public boolean isPortraitOnly() {
        return !DeviceInfo.isTablet();
    }

    /**
     * Matches the stored theme against ThemeMode ordinals and sets the AppCompat night mode: 1 is
     * MODE_NIGHT_NO, 2 is MODE_NIGHT_YES, and -1, used for any other value, follows the system.
     */
    public final void applyTheme() {
        setTheme(R.style.Theme_App_Base_DayNight);
        int theme = ServiceLocator.getInstance().getUserSettings().theme;
        if (theme == UserSettings.ThemeMode.LIGHT.ordinal()) {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(1);
        } else if (theme == UserSettings.ThemeMode.DARK.ordinal()) {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(2);
        } else {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(-1);
        }
    }

    /**
     * Only NewspaperView instances use the user's idle timeout. Every other activity gets 0, which
     * disables the idle check.
     */
    public final long getIdleTimeout() {
        if (this instanceof NewspaperView) {
            return ServiceLocator.getInstance().getUserSettings().idleTimeoutMs;
        }
        return 0L;
    }

    /**
     * Returns early when the state is unchanged, so repeated touches do not repost the check. The
     * already-queued check sees the newer lastInteraction when it fires and reposts, and that is
     * how the window gets extended.
     */
    public final void setKeepScreenOn(boolean keepOn) {
        if (keepOn == this.keepScreenOn) {
            return;
        }
        this.keepScreenOn = keepOn;
        MainThread.init();
        // Cancels any pending check before the flag changes; turning the screen off never leaves a
        // check queued.
        MainThread.handler.removeCallbacks(this.idleCheck);
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With the alwaysOn config flag, no check is posted, so the screen stays on until
        // keep-screen-on is set to false, for example in onPause.
        if (keepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (!ServiceLocator.getInstance().getAppConfig().flags.alwaysOn) {
                MainThread.init();
                MainThread.handler.postDelayed(this.idleCheck, Math.max(1L, (this.lastInteraction + getIdleTimeout()) - System.currentTimeMillis()));
            }
        }
    }

    /**
     * Runs the action at once when the activity is finishing, paused, or has no item. Otherwise it
     * may show a cellular prompt that hands the action to its proceed button. Exceptions from the
     * action are logged and recorded, never rethrown.
     */
    public final void runIfDownloadAllowed(Runnable runnable, MyLibraryItem myLibraryItem) {
        if (isFinishing() || this.paused || myLibraryItem == null) {
            try {
                runnable.run();
                return;
            } catch (Throwable e) {
                timber.log.Timber.e(e);
                ServiceLocator.getInstance().analyticsHelper.recordError(e);
                return;
            }
        }
        Dialog dialog = this.activeDialog;
        // When a prompt is already showing, no second one is built and the action runs straight
        // away below.
        if (dialog == null || !dialog.isShowing()) {
            Dialog dialog2 = this.activeDialog;
            // A prompt that exists but is hidden is dismissed and forgotten before deciding again.
            if (dialog2 != null) {
                dialog2.dismiss();
                this.activeDialog = null;
            }
            // On a mobile connection, ask before downloading a large issue.
            if (!ServiceLocator.getInstance().getAppConfig().downloads.skipWifiPrompt && ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                ServiceLocator.getInstance().getUserSettings().getClass();
                // The prompt appears only in cellular-only mode and only for items not flagged
                // isNewIssue.
                if (NetworkUtils.isCellularOnlyMode() && !myLibraryItem.isNewIssue) {
                    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_App);
                    View inflate = LayoutInflater.from(contextThemeWrapper).inflate(R.layout.download_using_wifi_only, null);
                    CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkbox);
                    // The checkbox starts at the current Wi-Fi-only preference;
                    // WifiAccessConfirmListener receives it along with the action.
                    checkBox.setChecked(ServiceLocator.getInstance().getUserSettings().isDownloadOverWifiOnly());
                    AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper, R.style.Theme_App_Info_Dialog_Alert);
                    builder.setTitle(R.string.downloading_large_file);
                    builder.setView(inflate);
                    // Cancel receives only the item, so cancelling never runs the action.
                    builder.setNegativeButton(R.string.btn_cancel, new ConfirmReloadListener(myLibraryItem));
                    builder.setPositiveButton(R.string.proceed, new WifiAccessConfirmListener(checkBox, myLibraryItem, runnable));
                    AlertDialog create = builder.create();
                    this.activeDialog = create;
                    create.show();
                    // Returns without running the action; it runs only if the user proceeds.
                    return;
                }
            }
        }
        try {
            runnable.run();
        } catch (Throwable e) {
            timber.log.Timber.e(e);
            ServiceLocator.getInstance().analyticsHelper.recordError(e);
        }
    }

    /**
     * Called on every touch and key press. It restarts the idle window and turns keep-screen-on on
     * when a timeout exists or alwaysOn is set.
     */
    public final void markUserInteraction() {
        this.lastInteraction = System.currentTimeMillis();
        setKeepScreenOn(getIdleTimeout() > 0 || ServiceLocator.getInstance().getAppConfig().flags.alwaysOn);
    }

    /** The idle window starts again now. */
    public final void restartIdleTimer() {
        this.lastInteraction = System.currentTimeMillis();
    }

    /** Turns the idle timer (keep-screen-on until the idle window ends) on or off. */
    public final void setIdleTimerEnabled(boolean enabled) {
        setKeepScreenOn(enabled);
    }

    /** How long the user chose to postpone sleep (ms); 0 when not postponed. */
    public final long getPostponeDelay() {
        return ServiceLocator.getInstance().getUserSettings().postponeSleep;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        markUserInteraction();
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The ServiceLocator must exist before the tracker is registered and before config flags
        // are read below.
        ServiceLocator.getOrCreate(getApplicationContext());
        // Registers a new tracker for each created activity; the tracker unregisters itself when
        // this activity is destroyed.
        getApplication().registerActivityLifecycleCallbacks(new ActivityTracker(this));
        if (isPortraitOnly()) {
            // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
            setRequestedOrientation(1);
        }
        if (ServiceLocator.getInstance().getAppConfig().flags.liveEvents) {
            // Only with the liveEvents flag: subscribes to ReloadEvent on the main thread.
            // onDestroy cancels this subscription.
            this.loadSubscription = (io.reactivex.internal.subscribers.LambdaSubscriber) EventBus.instance.ofType(ReloadEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ActionConsumer(2, this));
        }
    }

    @Override
    public void onDestroy() {
        io.reactivex.internal.subscribers.LambdaSubscriber subscription = this.loadSubscription;
        if (subscription != null) {
            // Cancels the event subscription before the activity tears down, so no event reaches a
            // destroyed activity.
            io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(subscription);
        }
        try {
            super.onDestroy();
        } catch (NullPointerException | IllegalStateException e) {
            timber.log.Timber.Forest logChannel = timber.log.Timber.Forest;
            logChannel.tag("SuppressedException");
            logChannel.e(e);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        markUserInteraction();
        try {
            return super.onKeyDown(keyCode, keyEvent);
        } catch (IllegalStateException e) {
            timber.log.Timber.e(e);
            return false;
        }
    }

    @Override
    public void onPause() {
        // Clears the flag and any pending idle check. The dialog is dismissed because it must not
        // outlive the paused window.
        setKeepScreenOn(false);
        this.paused = true;
        Dialog dialog = this.activeDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.activeDialog = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        ServiceLocator.getInstance().getE2Service().refresh();
        supportInvalidateOptionsMenu();
        // Uses the same rule as markUserInteraction, but lastInteraction is not reset. The window
        // counts from the last real interaction, and if it already passed, the check fires after 1
        // ms and turns the flag off.
        setKeepScreenOn(getIdleTimeout() > 0 || ServiceLocator.getInstance().getAppConfig().flags.alwaysOn);
    }

    @Override
    public void onStart() {
        SettingsCache settingsCache = SettingsCache.getInstance();
        // version counts started activities. Example: A starts (0→1), B starts (1→2), A stops
        // (2→1), B stops (1→0), and the app is then in the background.
        int count = settingsCache.version;
        settingsCache.version = count + 1;
        // The first started activity brings the app to the foreground.
        if (count == 0) {
            // Marks the start of the foreground session; onStop uses it for the five-minute check.
            settingsCache.lastCheckTime = System.currentTimeMillis();
            // The previous run never reached the background, so it ended unexpectedly.
            if (!settingsCache.settings.prefs.getBoolean("app_background", false) && settingsCache.settings.prefs.getBoolean("app_first_run", false)) {
                UserSettings userSettings = settingsCache.settings;
                userSettings.prefs.edit().putString("unhandled_crash_app_version", userSettings.appInfo.version).apply();
            }
            // On the very first start, sync state is reset and "app_first_run" is recorded, so
            // this happens once.
            if (!settingsCache.settings.prefs.getBoolean("app_first_run", false)) {
                settingsCache.syncState.resetSync();
                PreferenceUtils.putBoolean(settingsCache.settings.prefs, "app_first_run", true);
            }
            PreferenceUtils.putBoolean(settingsCache.settings.prefs, "app_background", false);
        }
        // Saves the last-access time on every start, before super.onStart.
        AccessPermissionKt.saveLastTime(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        AccessPermissionKt.saveLastTime(this);
        SettingsCache settingsCache = SettingsCache.getInstance();
        int count = settingsCache.version;
        // The counter never goes below zero even if stops outnumber starts.
        if (count > 0) {
            settingsCache.version = count - 1;
        }
        if (settingsCache.version == 0) {
            // 300000 ms is five minutes. A lastCheckTime of 0 makes the elapsed time 0, so it
            // never counts. Example: foreground at t and last stop at t+6 min sets
            // "had_long_session", which is never cleared here.
            if (!settingsCache.settings.prefs.getBoolean("had_long_session", false)
                    && System.currentTimeMillis() - (settingsCache.lastCheckTime != 0 ? settingsCache.lastCheckTime : System.currentTimeMillis()) > 300000) {
                PreferenceUtils.putBoolean(settingsCache.settings.prefs, "had_long_session", true);
            }
            // Marks the app as backgrounded; the next first onStart reads this to detect an
            // unexpected end.
            PreferenceUtils.putBoolean(settingsCache.settings.prefs, "app_background", true);
        }
    }

    @Override
    public final void setTitle(int titleId) {
        super.setTitle(titleId);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(charSequence);
        }
    }
}
