/*
 * Static entry point for subscriptions. It holds the shared database, API object, service manager,
 * user settings and a BehaviorSubject that carries the current list wrapped in a Resource. The
 * local "subscriptions" table is the cache: it is read through readSubscriptions, rebuilt from the
 * server per service by syncSubscriptions, and changed by deleteSubscription and startRefresh.
 * updateBadge switches the user setting when the cached list turns empty or non-empty. The fields
 * are set from ServiceLocator when the class loads, so it must be ready before first use.
 */
package app.subscriptions;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import app.ui2.DatabaseHelper;
import app.di.ServiceLocator;
import app.providers.UserSettings;
import app.ui2.Resource;

import lanlerix.IxnoTorSubscription;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionManager {
    public static final SubscriptionDatabase subscriptionDb = new SubscriptionDatabase(ServiceLocator.getInstance().databaseHelper);
    public static final IxnoTorApi ixnoTor = new IxnoTorApi();
    public static final ServiceManager services = ServiceLocator.getInstance().getServiceManager();
    public static final UserSettings notifier = ServiceLocator.getInstance().getUserSettings();
    /**
     * Starting with Resource.Empty means getValue returns a value from the first subscription on.
     */
    public static final io.reactivex.subjects.BehaviorSubject<Resource<List<IxnoTorSubscription>>> subscriptionsSubject = io.reactivex.subjects.BehaviorSubject.createDefault(new Resource.Empty());

    /**
     * Deletes on the server, then removes the local row, then resyncs only when forEveryone is
     * set. forEveryone becomes deleteOrder's includeSupplements and keepDaily its keepParent. A
     * server failure skips the local delete, and every error is only logged.
     */
    public static void deleteSubscription(IxnoTorSubscription subscription, boolean forEveryone, boolean keepDaily) {
        try {
            IxnoTorApi ixnoTor = SubscriptionManager.ixnoTor;
            Service service = services.getService(subscription.getServiceName());
            long id = subscription.getId();
            String cid = subscription.getCid();
            ixnoTor.getClass();
            IxnoTorApi.deleteOrder(service, id, cid, forEveryone, keepDaily);

            SubscriptionDatabase subDb = subscriptionDb;
            subDb.getClass();
            try {
                SQLiteDatabase database = subDb.db.getDatabase();
                long id2 = subscription.getId();
                // The id is a long, so the built clause can hold only digits.
                database.delete("subscriptions", "id = " + id2, null);
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
            if (forEveryone) {
                // The synced list is ignored here; only an error is logged.
                syncSubscriptions().subscribe(new io.reactivex.functions.BiConsumer<List<IxnoTorSubscription>, Throwable>() {
                    @Override
                    public void accept(List<IxnoTorSubscription> list, Throwable error) {
                        if (error != null) {
                            timber.log.Timber.e(error);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            timber.log.Timber.e(ex);
        }
    }

    /**
     * Returns null when service is null, because then no cursor is made. Otherwise it returns the
     * first matching row, or null if none match.
     */
    public static IxnoTorSubscription findSubscription(Service service, String cid) {
        Cursor cursor = null;
        SubscriptionDatabase db = subscriptionDb;
        if (service == null) {
            db.getClass();
        } else {
            SQLiteDatabase database = db.db.getDatabase();
            String serviceName = service.getName();
            // SQLite column names ignore case, so CID and SERVICE_NAME match the lowercase columns
            // written elsewhere.
            cursor = DatabaseHelper.query(database, "subscriptions", null, "CID=? AND SERVICE_NAME=?", new String[]{cid, serviceName}, null);
        }
        ArrayList list = readSubscriptions(cursor);
        if (list == null || list.isEmpty()) return null;
        return (IxnoTorSubscription) list.get(0);
    }

    @SuppressWarnings("unchecked")
    public static io.reactivex.Single<List<IxnoTorSubscription>> syncSubscriptions() {
        SubscriptionSyncTask syncTask = new SubscriptionSyncTask();
        // The Single is cold: SubscriptionSyncTask runs on an io thread once for each subscribe,
        // and not at all until then.
        return new io.reactivex.internal.operators.single.SingleFromCallable<List<IxnoTorSubscription>>(syncTask).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Returns null for a null cursor, otherwise a list that is possibly empty. The cursor is
     * closed whether or not reading fails.
     */
    public static ArrayList readSubscriptions(Cursor cursor) {
        if (cursor == null) return null;
        ArrayList result;
        try {
        int idIndex = cursor.getColumnIndex("id");
        int serviceNameIndex = cursor.getColumnIndex("service_name");
        int cidIndex = cursor.getColumnIndex("cid");
        int titleIndex = cursor.getColumnIndex("title");
        int countryIndex = cursor.getColumnIndex("country");
        int languageIndex = cursor.getColumnIndex("language");

        result = new ArrayList();
        while (cursor.moveToNext()) {
            long id = cursor.getLong(idIndex);
            String serviceName = cursor.getString(serviceNameIndex);
            String cid = cursor.getString(cidIndex);
            String title = cursor.getString(titleIndex);
            String country = cursor.getString(countryIndex);
            String language = cursor.getString(languageIndex);
            result.add(new IxnoTorSubscription(id, serviceName, cid, title, country, language));
        }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Reads every cached row, with no ordering set.
     */
    public static ArrayList loadSubscriptions() {
        SQLiteDatabase database = subscriptionDb.db.getDatabase();
        Cursor cursor = DatabaseHelper.query(database, "subscriptions", null, null, null, null);
        return readSubscriptions(cursor);
    }

    /**
     * The thread-pool executor lets several refresh tasks run at the same time.
     */
    public static void startRefresh(Service service, SubscriptionCallback callback, String cid, boolean unsubscribe, boolean createOrder, boolean includeSupplements) {
        new SubscriptionRefreshTask(service, callback, cid, unsubscribe, createOrder, includeSupplements)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Examples: old empty and new with one row enables the setting; old with one row and new empty
     * disables it; old with one row and new with two leaves it unchanged. A null newList throws
     * NullPointerException.
     */
    public static void updateBadge(ArrayList oldList, ArrayList newList) {
        if (newList.isEmpty()) {
            notifier.setIxnoTorEnabled(false, false);
        } else if (oldList.isEmpty() && !newList.isEmpty()) {
            notifier.setIxnoTorEnabled(true, false);
        }
    }

    /**
     * Called from SubscriptionRefreshTask.onPostExecute, with onError getting the failure message.
     */
    public interface SubscriptionCallback {
        void onSuccess();

        void onError(String error);
    }
}
