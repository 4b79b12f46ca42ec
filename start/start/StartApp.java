/*
 * The start command (not a test): starts the backend stand-in of stubs/server on 127.0.0.1:8089, then
 * starts the app under Robolectric (its host here) the way a launcher does: the launcher intent of the
 * package, with -Dlink=<uri> in its data as a link opened from outside. It lets the splash and the
 * loading run, then writes the screen it lands on as target/start-<n>.png and its view tree with the
 * texts as target/start-<n>.txt. -Dstarts=2 starts the app a second time in the same data (a returning
 * user). -Dlocation=<lat>,<lng> gives the app the location permission and puts the device there. The
 * device allows notifications (so Home's push prompt, accounts.onboarding.PushNotificationsDialog, stays away).
 *
 *     mvn -q test-compile exec:exec [-Dlink=xalokpaper2://open/...] [-Dstarts=2] [-Dlocation=51.53,-0.1275]
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("server.port", 8089), new File(BackendServer.DEFAULT_DATA));
        Result result = new JUnitCore().run(Request.method(StartApp.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.println("server requests: " + server.requests);
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int starts = Integer.parseInt(System.getProperty("start.count", "1"));
        mountStorage(context);
        bindServices(context);
        // The device allows notifications (as the tests' devices do), so Home's push prompt does not come over it.
        shadowOf((Application) context.getApplicationContext()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        locate(context, System.getProperty("start.location", ""));
        for (int n = 1; n <= starts; n++) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            String link = System.getProperty("start.link", "");
            if (!link.isEmpty()) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
            }
            Class<? extends Activity> launcher =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
            settle(Duration.ofSeconds(8));
            View root = controller.get().getWindow().getDecorView().getRootView();
            write(root, new File("target/start-" + n));
            System.out.println("start " + n + ": " + controller.get().getClass().getName()
                    + " -> target/start-" + n + ".png, target/start-" + n + ".txt");
            if (n < starts) {
                controller.pause().stop().destroy();
                settle(Duration.ofSeconds(1));
            }
        }
    }

    private static final String MEDIA_BROWSER_SERVICE = "android.media.browse.MediaBrowserService";

    /**
     * The system's part in binding the app's own services, which Robolectric leaves out (it
     * connects a bound client to no binder): each service the manifest names is created as the
     * system would create it, and bindService for it connects to the binder its onBind returns.
     * Returns the services, for the system's part in destroying them when the process ends.
     */
    @SuppressWarnings("unchecked")
    public static List<ServiceController<? extends Service>> bindServices(Context context) throws Exception {
        List<ServiceController<? extends Service>> created = new ArrayList<>();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo service : info.services == null ? new ServiceInfo[0] : info.services) {
            Intent intent = new Intent().setClassName(context, service.name);
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.name);
            ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
            created.add(controller);
            IBinder binder = controller.get().onBind(intent);
            shadowOf((Application) context.getApplicationContext())
                    .setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
            // a media browser service is bound under its action (MediaBrowserCompat's connect)
            Intent browse = new Intent(MEDIA_BROWSER_SERVICE).setComponent(intent.getComponent());
            if (!context.getPackageManager().queryIntentServices(browse, 0).isEmpty()) {
                shadowOf((Application) context.getApplicationContext())
                        .setComponentNameAndServiceForBindServiceForIntent(browse, browse.getComponent(), controller.get().onBind(browse));
            }
        }
        return created;
    }

    /**
     * The device's shared storage is mounted, as on a phone (Robolectric reports it removed): the
     * system says so and tells the app with its media-mounted broadcast.
     */
    public static void mountStorage(Context context) {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(context.getExternalFilesDir(null))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The device at position ("lat,lng"; empty: no position), as a phone with its GPS on whose user
     * gave the app the location permission.
     */
    static void locate(Context context, String position) {
        if (position.isEmpty()) return;
        String[] latLng = position.split(",");
        shadowOf((Application) context.getApplicationContext()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager manager = context.getSystemService(android.location.LocationManager.class);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(Double.parseDouble(latLng[0].trim()));
        here.setLongitude(Double.parseDouble(latLng[1].trim()));
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
    }

    /** Runs the main looper for the time given, letting background work post back to it. */
    static void settle(Duration time) throws InterruptedException {
        for (long waited = 0; waited < time.toMillis(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void write(View root, File base) throws Exception {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(base.getPath() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(base.getPath() + ".txt", "UTF-8")) {
            tree(root, "", out);
        }
    }

    private static void tree(View view, String indent, PrintWriter out) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) tree(group.getChildAt(i), indent + "  ", out);
        }
    }
}
