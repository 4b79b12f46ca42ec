package com.evsanor.android.core;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObservable;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evsanor.android.view.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The services (accounts) this device is registered with, by service name, in registration
 * order. AuthorizationManager writes a registered service to the services table and puts it into
 * services; this class reads the table back (attachDatabase, refresh) and deletes a row when its
 * service is removed. Changes are announced through the DataSetObservable observers
 * (notifyChanged).
 */
public class ServiceManager extends DataSetObservable {

    /**
     * Told about every new registration, after it is stored and put into services.
     */
    public interface AuthorizationListener {
        void onAuthorized(Service service);
    }

    public final Context context;
    /**
     * Registered services by service name; a new registration under the same name replaces the
     * old one. Guard with the manager's lock when iterating off the main thread.
     */
    public final LinkedHashMap<String, Service> services = new LinkedHashMap<>();
    /**
     * By default a registration is announced to the app as a login request for the service (its
     * catalog, bundles, reachability and accounts are loaded again for it).
     */
    public AuthorizationListener authorizationListener = service ->
            bus.EventBus.instance.post(new app.events.LoginRequestEvent(service, null, false, false, true));
    /**
     * The request that waits for an authorization; AuthorizationManager sends it along with the
     * next AuthorizationEvent and then clears it.
     */
    public Object pendingRequest;
    private SQLiteDatabase database;

    /**
     * Arguments come in the order CoreProvider passes them: context, logger, context helper,
     * configuration, cache. Only the context is kept.
     */
    public ServiceManager(Context context, Object logger, Object contextHelper, Object configuration, Object cache) {
        this.context = context;
    }

    /**
     * Uses this database for the services table from now on and loads the services stored in it.
     */
    public void attachDatabase(SQLiteDatabase database) {
        synchronized (this) {
            this.database = database;
        }
        refresh();
    }

    /**
     * Reloads the services from the services table and notifies observers. Without a database the
     * services held stay as they are.
     */
    public void refresh() {
        synchronized (this) {
            if (database == null) {
                return;
            }
            LinkedHashMap<String, Service> loaded = new LinkedHashMap<>();
            Cursor cursor = null;
            try {
                cursor = database.query("services", new String[]{"ROWID", "*"}, null, null, null, null, "ROWID");
                while (cursor.moveToNext()) {
                    Service service = readService(cursor);
                    loaded.put(service.getServiceName(), service);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // A service registered in this session keeps its in-memory state (ticket, primary flag).
            for (String name : loaded.keySet()) {
                Service held = services.get(name);
                if (held != null && held.id == loaded.get(name).id) {
                    loaded.put(name, held);
                }
            }
            services.clear();
            services.putAll(loaded);
        }
        notifyChanged();
    }

    public void update() {
        refresh();
    }

    private static Service readService(Cursor cursor) {
        Service service = new Service();
        service.id = cursor.getLong(0);
        service.name = string(cursor, "name");
        service.displayName = string(cursor, "display_name");
        service.clientName = string(cursor, "client_name");
        service.url = string(cursor, "url");
        service.applicationUrl = string(cursor, "application_url");
        service.userName = string(cursor, "user_name");
        service.activationNumber = string(cursor, "activation_number");
        int type = cursor.getColumnIndex("activation_type");
        service.accountType = type >= 0 && cursor.getInt(type) == 1
                ? Service.AccountType.RegisteredUser : Service.AccountType.DeviceAccount;
        service.activationId = string(cursor, "activation_id");
        service.onlineViewUrl = string(cursor, "online_view_url");
        service.logonName = string(cursor, "logon_name");
        service.fullName = string(cursor, "full_name");
        service.photoUrl = string(cursor, "photo_url");
        int accountNumber = cursor.getColumnIndex("account_number");
        if (accountNumber >= 0 && !cursor.isNull(accountNumber)) {
            service.accountNumber = cursor.getLong(accountNumber);
        }
        service.userInfo = UserInfo.fromJson(string(cursor, "user_info"));
        return service;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * Forgets the service with this name and deletes its row. With clearData its stored
     * subscriptions are deleted too. Unknown names are ignored.
     */
    public void removeService(String name, boolean clearData) {
        Service removed;
        synchronized (this) {
            removed = services.remove(name);
            if (database != null && name != null) {
                database.delete("services", "name=?", new String[]{name});
                if (clearData) {
                    database.delete("subscriptions", "service_name=?", new String[]{name});
                }
            }
        }
        if (removed != null) {
            notifyChanged();
        }
    }

    public synchronized Service getService(String name) {
        return name == null ? null : services.get(name);
    }

    /**
     * The registered service with this id (Service.id), null for a null id or none.
     */
    public Service getService(Long id) {
        return id == null ? null : findById(id);
    }

    public Service getServiceByName(String name) {
        return getService(name);
    }

    public Service findService(String name) {
        return getService(name);
    }

    public Service findByName(String name) {
        return getService(name);
    }

    public Service get(String name) {
        return getService(name);
    }

    /**
     * Orders list for a choice among services as the reachability check does: the reachable
     * services first, and the preferred one (added when missing) at the front when it is reachable.
     */
    public void orderWithPreferred(Service preferred, ArrayList<Service> list) {
        app.di.ServiceLocator.getInstance().getServiceReachability().orderWithPreferred(preferred, list);
    }

    public synchronized Service findById(long id) {
        for (Service service : services.values()) {
            if (service.id == id) {
                return service;
            }
        }
        return null;
    }

    public Service findServiceById(long id) {
        return findById(id);
    }

    /**
     * The registered services in registration order (as getServices()).
     */
    public ArrayList<Service> getService() {
        return getServices();
    }

    /**
     * A copy of the registered services in registration order.
     */
    public synchronized ArrayList<Service> getServices() {
        return new ArrayList<>(services.values());
    }

    /**
     * The services the user signed in to with an account of their own, as the text view's tools
     * read them (the catalog's favourites are offered only without one).
     */
    public ArrayList<Service> getEntries() {
        return getUserServices();
    }

    public ArrayList<Service> getAllServices() {
        return getServices();
    }

    public ArrayList<Service> getActiveServices() {
        return getServices();
    }

    public ArrayList<Service> getConnectedServices() {
        return getServices();
    }

    /**
     * The services the user is signed in to.
     */
    public synchronized ArrayList<Service> getAuthorizedServices() {
        ArrayList<Service> authorized = new ArrayList<>();
        for (Service service : services.values()) {
            if (service.isAuthorized()) {
                authorized.add(service);
            }
        }
        return authorized;
    }

    /**
     * The services the user signed in to with an account of their own (device accounts left out).
     */
    public synchronized ArrayList<Service> getUserServices() {
        ArrayList<Service> own = new ArrayList<>();
        for (Service service : services.values()) {
            if (service.isAuthorized() && !service.isDeviceAccount()) {
                own.add(service);
            }
        }
        return own;
    }

    /**
     * The services that keep the catalog's favourites from being set in the reader: those the
     * user signed in to with an account of their own (the reader shows favourites only without).
     */
    public ArrayList<Service> getRestrictedServices() {
        return getUserServices();
    }

    /**
     * The service named [name], else the default service.
     */
    public Service getServiceOrDefault(String name) {
        Service service = getService(name);
        return service != null ? service : getDefaultService();
    }

    public boolean hasAuthorizedServices() {
        return !getAuthorizedServices().isEmpty();
    }

    public boolean isLoggedIn() {
        return hasAuthorizedServices();
    }

    /**
     * The app's own service: the primary one, else the first device account, else the first
     * service; null when none is registered.
     */
    public synchronized Service getDefaultService() {
        Service deviceAccount = null;
        for (Service service : services.values()) {
            if (service.isPrimary) {
                return service;
            }
            if (deviceAccount == null && service.isDeviceAccount()) {
                deviceAccount = service;
            }
        }
        if (deviceAccount != null) {
            return deviceAccount;
        }
        return services.isEmpty() ? null : services.values().iterator().next();
    }

    public Service defaultService() {
        return getDefaultService();
    }

    /**
     * The service sign-in registers with: the default service.
     */
    public Service getSignInService() {
        return getDefaultService();
    }

    /**
     * The service the app works with: the first one the user is signed in to, else the default
     * service; null only when no service is registered.
     */
    public synchronized Service getCurrentService() {
        for (Service service : services.values()) {
            if (service.isAuthorized()) {
                return service;
            }
        }
        return getDefaultService();
    }

    /** The service a sign-in just registered: the current one, the first signed-in service. */
    public Service createdService() {
        return getCurrentService();
    }

    /** The service whose configuration the catalog reads: the current one. */
    public Service getConfig() {
        return getCurrentService();
    }

    public Service getCurrent() {
        return getCurrentService();
    }

    public Service currentService() {
        return getCurrentService();
    }

    public Service getActiveService() {
        return getCurrentService();
    }

    public Service activeService() {
        return getCurrentService();
    }

    public Service getActiveAccount() {
        return getCurrentService();
    }

    @Override
    public String toString() {
        return "ServiceManager" + getServices();
    }
}
