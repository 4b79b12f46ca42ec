package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The app's navigation: it opens the screens (home, library, sign-in, articles, collections …)
 * on the router fragments of the main activity. NavigationRouter fills in the screens; this base
 * holds what every navigation shares, and {@link ActivityAccessor} finds the activity behind a
 * context for callers that hold only a view or a fragment context.
 */
public abstract class LoginFlowFactory {

    /**
     * The key a screen is stored under on its router. Screens with the same key are one screen,
     * so opening it again replaces the old instance; the subclass decides from the screen's class
     * and arguments.
     */
    protected abstract String createHomeKey(Class<?> className, Bundle bundle);

    /** The intent that brings the main activity up (the reader returns to it). */
    public abstract Intent createMainIntent();

    /** An intent for a screen this navigation cannot open as an activity; the router throws. */
    public abstract Intent unsupportedIntent();

    /**
     * Whether a screen can still be opened from the activity: it is there and neither finishing
     * nor destroyed.
     */
    protected final boolean isAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    protected final String fragmentKey(Fragment fragment) {
        return createHomeKey(fragment.getClass(), fragment.getArguments());
    }

    /**
     * Opens the configured login page in the browser instead of the app's own login. Without an
     * activity, or with no app to view the page, nothing opens.
     */
    protected final void openRedirect(Activity activity, String url) {
        openLink(activity, url);
    }

    /**
     * Opens a web link outside the app, in the app that views it (the browser): the reader's
     * "Url" page links and the configured login redirect. Without an activity or a link, or with
     * no app to view it, nothing opens.
     */
    public static void openLink(Activity activity, String url) {
        if (activity == null || url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            timber.log.Timber.e(e);
        }
    }

    /**
     * Resolves the activity behind a context: the context itself when it is one, else the first
     * activity down its chain of wrapped base contexts (a themed view context, a dialog's
     * context …). Null when the chain holds no activity (the application context, a service).
     * The names are the ones callers use; they all resolve the same way.
     */
    public static class ActivityAccessor {

        public static Activity getActivity(Context context) {
            Context current = context;
            while (current instanceof ContextWrapper) {
                if (current instanceof Activity) {
                    return (Activity) current;
                }
                Context base = ((ContextWrapper) current).getBaseContext();
                if (base == current) {
                    break;
                }
                current = base;
            }
            return null;
        }

        public static Activity findActivity(Context context) {
            return getActivity(context);
        }

        public static Activity from(Context context) {
            return getActivity(context);
        }

        public static Activity fromContext(Context context) {
            return getActivity(context);
        }

        /** The activity that hosts the screen shown in this context. */
        public static Activity getHostActivity(Context context) {
            return getActivity(context);
        }

        /** The activity sign-in is started from. */
        public static Activity getAccessor(Context context) {
            return getActivity(context);
        }
    }

    /** The same lookup as {@link ActivityAccessor#findActivity}. */
    public static class ContextUtils {

        public static Activity findActivity(Context context) {
            return ActivityAccessor.getActivity(context);
        }
    }
}
