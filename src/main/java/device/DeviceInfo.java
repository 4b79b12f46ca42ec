package device;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen facts and dp conversions, read from the Android display metrics and configuration.
 *
 * The static fields ({@link #density}, {@link #screenSize}, {@link #isTablet}) are read once,
 * from the system resources, when the class is first used, so that Java and Kotlin callers can
 * read them as plain values; the dp conversions use that same {@link #density}, so a length built
 * from {@code 80 * density} and one from {@code dpToPx(80)} agree. The methods that take no
 * context read the system configuration again on every call; the size methods measure the display
 * of the given context (the system metrics when it is null).
 */
public final class DeviceInfo {

    /** Smallest screen width, in dp, from which a device counts as a tablet (the sw600dp bucket). */
    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    /** Logical density of the display: 1 at mdpi (160 dpi), 2 at xhdpi, 3 at xxhdpi. */
    public static final float density;

    /**
     * Screen size class, {@code Configuration.screenLayout & SCREENLAYOUT_SIZE_MASK}: 1 small,
     * 2 normal, 3 large, 4 xlarge (0 when undefined).
     */
    public static final int screenSize;

    /** The same answer as {@link #isTablet()}, taken when the class was loaded. */
    public static final boolean isTablet;

    static {
        Resources system = Resources.getSystem();
        density = system.getDisplayMetrics().density;
        screenSize = system.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        isTablet = isTablet();
    }

    private DeviceInfo() {
    }

    // ----- dp conversions -----

    /** Pixels for a length in dp, rounded: 44 dp at density 2 gives 88. */
    public static int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    /** The same conversion as {@link #dpToPx(int)}. */
    public static int dp(int dp) {
        return dpToPx(dp);
    }

    /** The same conversion as {@link #dpToPx(int)}. */
    public static int getDp(int dp) {
        return dpToPx(dp);
    }

    // ----- device class -----

    /**
     * True when the smallest screen width is at least 600 dp, whatever the orientation (7" and
     * larger tablets).
     */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }

    /** Everything that is not a tablet. */
    public static boolean isPhone() {
        return !isTablet();
    }

    /** Screen size class large or xlarge (at least about 480 x 640 dp). */
    public static boolean isLargeScreen() {
        return currentScreenSize() >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Screen size class small (below about 320 x 470 dp). */
    public static boolean isSmallScreen() {
        return currentScreenSize() == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /**
     * True when the system shows dark text by default, that is when it is not in night mode: a
     * light system theme puts dark text on light backgrounds.
     */
    public static boolean isDarkTextDefault() {
        int night = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night != Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * False when the user has turned animations off (animator duration scale 0 in the developer
     * or accessibility settings); animations are then skipped.
     */
    public static boolean isAnimationSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ValueAnimator.areAnimatorsEnabled();
        }
        return true;
    }

    // ----- sizes in pixels -----

    /**
     * Size of the display area the app can use, in pixels, in the current orientation (the
     * system bars that are always shown, such as a navigation bar, are left out; the status bar is
     * included). A new Point on every call, so callers may change it.
     */
    public static Point getDisplaySize(Context context) {
        Point size = new Point();
        Display display = display(context);
        if (display != null) {
            display.getSize(size);
        } else {
            DisplayMetrics metrics = metrics(context);
            size.set(metrics.widthPixels, metrics.heightPixels);
        }
        return size;
    }

    /** The same size as {@link #getDisplaySize(Context)}. */
    public static Point getScreenSize(Context context) {
        return getDisplaySize(context);
    }

    /** The same size as {@link #getDisplaySize(Context)}. */
    public static Point screenSize(Context context) {
        return getDisplaySize(context);
    }

    /** The same size as {@link #getDisplaySize(Context)}. */
    public static Point get(Context context) {
        return getDisplaySize(context);
    }

    /**
     * The screen size that layouts are configured for: the same size as
     * {@link #getDisplaySize(Context)}.
     */
    public static Point getScreenType(Context context) {
        return getDisplaySize(context);
    }

    /**
     * Full size of the display in pixels, in the current orientation, system bars included.
     */
    public static Point realScreenSize(Context context) {
        Point size = new Point();
        Display display = display(context);
        if (display != null) {
            display.getRealSize(size);
        } else {
            DisplayMetrics metrics = metrics(context);
            size.set(metrics.widthPixels, metrics.heightPixels);
        }
        return size;
    }

    /** Height of the status bar in pixels, from the framework's status_bar_height; 0 without one. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    // ----- helpers -----

    private static int currentScreenSize() {
        return Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    @SuppressWarnings("deprecation")
    private static Display display(Context context) {
        if (context == null) {
            return null;
        }
        Object service = context.getSystemService(Context.WINDOW_SERVICE);
        if (service instanceof WindowManager) {
            return ((WindowManager) service).getDefaultDisplay();
        }
        return null;
    }
}
