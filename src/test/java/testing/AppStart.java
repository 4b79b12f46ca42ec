package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.catalog2.CatalogManager2;
import app.di.ServiceLocator;
import app.subscriptions.SubscriptionDatabase;
import app.subscriptions.SubscriptionManager;
import app.ui2.Resource;
import backend.BackendServer;
import start.StartApp;

/**
 * Each test's start, as the start command makes it: the stand-in server on the port of the app's
 * server_path (this machine), storage mounted and the app's services bound as on a phone, and a
 * fresh process's state. Robolectric runs the tests in one class loader, so the catalog managers an
 * earlier test's start left in CatalogManager2's static map (one of them perhaps still loading) are
 * dropped, and the screens a test launched and the services are closed at its end, as a new process
 * would not have them (a theme change would otherwise make an earlier test's screens again in a later
 * test); SubscriptionManager's statics and CacheStore's favourites are made anew.
 */
public class AppStart extends ExternalResource {

    public BackendServer server;

    private static final List<ActivityController<Main>> launched = new ArrayList<>();

    private List<ServiceController<? extends Service>> services;

    private volatile boolean catalogLoaded;

    private io.reactivex.disposables.Disposable catalogEvents;

    @Override
    protected void before() throws Exception {
        synchronized (CatalogManager2.class) {
            for (int i = 0; i < CatalogManager2.catalogs.size(); i++) {
                CatalogManager2.catalogs.valueAt(i).disposables.clear();
            }
            CatalogManager2.catalogs.clear();
        }
        resetSubscriptionManager();
        // The reader's favourite titles are a process's static (CacheStore's copy, which a new process
        // reads from its own files).
        Field favourites = app.catalog.CacheStore.class.getDeclaredField("CIDS");
        favourites.setAccessible(true);
        ((java.util.Set<?>) favourites.get(null)).clear();
        // The device allows notifications (granted in its settings), so the start's push prompt has no cause to
        // come over Home; PushPromptTest takes the permission back. Whether the prompt was tried is a
        // process's static, which a new process starts without.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        app.issue.FeatureFlags.enabled = false;
        catalogLoaded = false;
        catalogEvents = bus.EventBus.instance.listen(app.catalogevents.CatalogLoadedEvent.class).subscribe(event -> catalogLoaded = true);
        Context context = RuntimeEnvironment.getApplication();
        int port = Uri.parse(context.getString(R.string.server_path)).getPort();
        server = BackendServer.start(port, new File(BackendServer.DEFAULT_DATA));
        try {
            StartApp.mountStorage(context);
            services = StartApp.bindServices(context);
        } catch (Throwable failed) {
            // after() does not run for a failed start: the next test's server needs the port
            server.stop();
            catalogEvents.dispose();
            throw failed;
        }
    }

    /**
     * SubscriptionManager (auto delivery) keeps in static final fields the database, service
     * manager and user settings of the start that first used it, and the subscriptions it last
     * loaded; a new process builds them from its own start, so they are made again from this one's.
     */
    private static void resetSubscriptionManager() throws Exception {
        ServiceLocator locator = ServiceLocator.getInstance();
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        Object[][] values = {
                {"subscriptionDb", new SubscriptionDatabase(locator.databaseHelper)},
                {"services", locator.getServiceManager()},
                {"notifier", locator.getUserSettings()},
                {"subscriptionsSubject", io.reactivex.subjects.BehaviorSubject.createDefault(new Resource.Empty())},
        };
        for (Object[] value : values) {
            Field field = SubscriptionManager.class.getDeclaredField((String) value[0]);
            unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value[1]);
        }
    }

    @Override
    protected void after() {
        for (ActivityController<Main> controller : launched) {
            controller.close();
        }
        launched.clear();
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        server.stop();
        catalogEvents.dispose();
    }

    /**
     * Whether a catalog load of this start has ended (its CatalogLoadedEvent): the catalog's
     * publications are in the local store and its screens list them when opened.
     */
    public boolean catalogLoaded() {
        return catalogLoaded;
    }

    /** A step of a test that may throw. */
    public interface Step {
        void run() throws Exception;
    }

    /**
     * Runs step with the app's configured publications list mode (config_access_mode, read once
     * from the brand's resources) set to mode, as a brand configured so has it; the configured mode
     * is back afterwards.
     */
    public static void withListMode(app.providers.AppConfiguration.AccessMode mode, Step step) throws Exception {
        withConfig(ServiceLocator.getInstance().getAppConfig().publications, "listMode", mode, step);
    }

    /**
     * Runs step with the field of a section of the app's configuration (read once from the brand's
     * resources) set to value, as a brand configured so has it; the configured value is back afterwards.
     */
    public static void withConfig(Object section, String name, Object value, Step step) throws Exception {
        Field field = section.getClass().getDeclaredField(name);
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        long offset = unsafe.objectFieldOffset(field);
        boolean flag = field.getType() == boolean.class;
        Object configured = flag ? (Object) unsafe.getBoolean(section, offset) : unsafe.getObject(section, offset);
        if (flag) unsafe.putBoolean(section, offset, (Boolean) value); else unsafe.putObject(section, offset, value);
        try {
            step.run();
        } finally {
            if (flag) unsafe.putBoolean(section, offset, (Boolean) configured); else unsafe.putObject(section, offset, configured);
        }
    }

    /** Main as the launcher starts it. */
    public static ActivityController<Main> launch() {
        return launch(null);
    }

    /** Main as the launcher starts it, or as a tapped link starts it when link is given. */
    public static ActivityController<Main> launch(String link) {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (link != null) {
            launch.setAction(Intent.ACTION_VIEW);
            launch.setData(Uri.parse(link));
        }
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, launch).setup();
        launched.add(controller);
        return controller;
    }

    /**
     * The catalog's publication id, as the reader reaches it: once the start has the user's info,
     * the Catalog tab is opened and its publications are loaded into the local store.
     */
    public com.evsanor.android.core.catalog.Publication catalogPublication(Main main, String id) throws InterruptedException {
        settle(() -> server.requests.contains("POST xml/get-user-info"), 60);
        main.findViewById(R.id.tab_local_store).performClick();
        com.evsanor.android.core.catalog.Publication[] publication = new com.evsanor.android.core.catalog.Publication[1];
        settle(() -> (publication[0] = ServiceLocator.getInstance().getTService().getPublication(null, id)) != null, 400);
        return publication[0];
    }

    /** My Library's item of the issue id of date once its download is complete (or as it stands after the wait). */
    public static app.dradavo.MyLibraryItem downloaded(String id, java.util.Date date) throws InterruptedException {
        app.dradavo.MyLibraryItem[] item = new app.dradavo.MyLibraryItem[1];
        settle(() -> (item[0] = ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate(id, date)) != null
                && item[0].isComplete(), 900);
        return item[0];
    }

    /**
     * The page reader's intent for the issue of publication id of date (yyyy-MM-dd), as My Library
     * starts it: the issue is ordered as the order screen does, downloaded, and tapped in My Library.
     */
    public Intent readerIntent(Main main, String id, String date) throws Exception {
        com.evsanor.android.core.catalog.Publication publication = catalogPublication(main, id);
        java.util.Date day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(date);
        new app.mylibrary.MyLibraryController(main).openNewspaper(publication, day,
                ServiceLocator.getInstance().getServiceManager().getCurrentService(), 1, true, false, false);
        app.dradavo.MyLibraryItem item = downloaded(id, day);
        if (item == null || !item.isComplete()) throw new AssertionError("not downloaded: " + server.requests);
        main.findViewById(R.id.tab_my_library).performClick();
        settle(() -> false, 20);
        ViewGroup list = main.findViewById(R.id.downloads_view);
        settle(() -> list.getChildCount() > 0, 50);
        list.getChildAt(0).performClick();
        settle(() -> false, 5);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The device's network goes up or down, as the system broadcasts it. */
    public static void network(boolean up) {
        Context context = RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager manager = context.getSystemService(android.net.ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                up ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                up ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Signs in as a reader does: More, its account row, the email form filled with user and password, Sign in. */
    public static void signIn(Main main, String user, String password) throws InterruptedException {
        if (!main.findViewById(R.id.tab_more).performClick()) throw new AssertionError("More is not shown");
        settle(20);
        if (!main.findViewById(R.id.settings_account).performClick()) throw new AssertionError("no account row");
        settle(30);
        ((TextView) main.findViewById(R.id.authorization_user_name_edit)).setText(user);
        ((TextView) main.findViewById(R.id.authorization_password_edit)).setText(password);
        if (!main.findViewById(R.id.authorization_btn_authorize).performClick()) throw new AssertionError("no sign-in button");
    }

    /** Runs the main looper and lets the app's worker threads go on, rounds times 100 ms. */
    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until done holds, at most steps rounds. */
    public static void settle(BooleanSupplier done, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            settle(1);
        }
    }

    /** The texts of the visible text views under view. */
    public static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** The added fragment of that type under manager (its children searched too), or null. */
    public static <T extends androidx.fragment.app.Fragment> T find(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) return type.cast(fragment);
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The first text view under view showing text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
