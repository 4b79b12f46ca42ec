/*
 * Static connectivity helpers built on ConnectivityManager and WifiManager, plus a MAC-address
 * parser. isInternetConnected reports whether the active network is CONNECTED, and when that
 * network's state has changed it pushes a new result to connectedSubject. NetworkChangeReceiver
 * pushes to the same subject, and subscribeOn delivers its values on the main thread. appContext
 * and connectedSubject must be set before any of these run.
 */
package app.ui2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.di.ServiceLocator;

import app.issue.ErrorLogConsumer;

import java.math.BigInteger;

public final class NetworkUtils {

    public static Context appContext;
    /**
     * A hot stream of connectivity booleans; values pushed before a subscriber arrives are not
     * replayed to it.
     */
    public static io.reactivex.subjects.PublishSubject<Boolean> connectedSubject;
    public static boolean offlineMode;

    public static boolean wasConnected;
    public static NetworkInfo lastNetworkInfo;

    public static BigInteger parseMacAddress(String mac) {
        if (!TextUtils.isEmpty(mac)) {
            // A 17-character value is taken as already padded, as in aa:bb:cc:dd:ee:ff. Otherwise
            // each one-digit group gets a leading zero and the groups are joined, so a:b:c:d:e:f
            // becomes 0a0b0c0d0e0f.
            if (mac.length() != 17) {
                String[] parts = mac.split(":");
                for (int i = 0; i < parts.length; i++) {
                    String part = parts[i];
                    if (part.length() == 1) {
                        parts[i] = "0" + part;
                    }
                }
                mac = TextUtils.join("", parts);
            }
            try {
                // Any colons left are removed and the rest is parsed as hex. A non-hex value is
                // logged and returns null, the same as null or empty input.
                BigInteger big = new BigInteger(mac.replace(":", ""), 16);
                return big;
            } catch (Throwable t) {
                timber.log.Timber.e(t);
            }
        }
        return null;
    }

    public static String getWifiSsid() {
        String out = null;
        if (isOnWifi()) {
            WifiManager wm = (WifiManager) appContext.getApplicationContext().getSystemService("wifi");
            if (wm != null) {
                WifiInfo info = wm.getConnectionInfo();
                // The SSID is returned as WifiInfo reports it, so it may still carry surrounding
                // quotes.
                if (info != null && !TextUtils.isEmpty(info.getSSID())) {
                    out = info.getSSID();
                }
            }
        }
        return out;
    }

    public static boolean isInternetConnected() {
        boolean cached = wasConnected;
        boolean result = false;
        if (!cached) {
            NetworkInfo.State desired = NetworkInfo.State.CONNECTED;
            NetworkInfo.State current = NetworkInfo.State.UNKNOWN;
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService("connectivity");
            if (cm != null) {
                try {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null) {
                        NetworkInfo prev = lastNetworkInfo;
                        // The first query with nothing recorded only records the state and
                        // publishes nothing.
                        boolean changed = prev != null && prev.getState() != info.getState();
                        // The info is recorded before the nested call below, so that call compares
                        // against it and publishes only on a further change. For example, on a
                        // change from CONNECTED to DISCONNECTED, the nested query sees no change,
                        // and its false is published here.
                        lastNetworkInfo = info;
                        // Publish the new state when it differs from the last one seen
                        if (changed) {
                            connectedSubject.onNext(isInternetConnected());
                        }
                        current = info.getState();
                    }
                } catch (SecurityException se) {
                    timber.log.Timber.e(se);
                }
            }
            // Only State.CONNECTED counts. A missing manager, no active network or a
            // SecurityException leaves the state UNKNOWN, so the result is false.
            result = (desired == current);
        }
        return result;
    }

    /**
     * Connected, and the app is not held in offline mode (offlineMode, from the offline_mode
     * setting): false whenever offline mode is on.
     */
    public static boolean isOnline() {
        // offlineMode is checked first, so while it is on no connectivity query runs and nothing
        // is published.
        return !offlineMode && isInternetConnected();
    }

    public static boolean isOnWifi() {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService("connectivity");
        if (cm != null) {
            try {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected()) {
                    result = true;
                }
            } catch (Throwable t) {
                timber.log.Timber.e(t);
            }
        }
        return result;
    }

    public static boolean isCellularOnlyMode() {
        return ServiceLocator.getInstance().getUserSettings().isCellularOnlyEnabled()
            && !isOnWifi()
            && isInternetConnected();
    }

    public static io.reactivex.internal.observers.LambdaObserver subscribeOn(io.reactivex.functions.Consumer consumer) {
        ErrorLogConsumer errHandler = new ErrorLogConsumer();
        // Values arrive on the Android main thread. Errors go to ErrorLogConsumer, and the
        // completion and subscribe callbacks do nothing.
        io.reactivex.Observable flow = connectedSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.functions.Action ctx = io.reactivex.internal.functions.Functions.EMPTY_ACTION;
        io.reactivex.internal.observers.LambdaObserver sub = new io.reactivex.internal.observers.LambdaObserver<>(consumer, errHandler, ctx, io.reactivex.internal.functions.Functions.emptyConsumer());
        flow.subscribe(sub);
        return sub;
    }
}
