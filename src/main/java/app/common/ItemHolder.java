package app.common;

import java.io.File;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.core.Service;

import app.di.ServiceLocator;
import app.ui2.StorageUtils;

/**
 * Where the popups' page finds the app's things: its files (storage) and the servers' addresses
 * (urls).
 */
public final class ItemHolder {

    /** The app's files; the popups' page (popups.html) is kept at their root. */
    public static final Storage storage = new Storage();

    /** The servers' addresses the popups' page is given. */
    public static final Urls urls = new Urls();

    /** Where the servers' relative addresses are resolved: against the service's server address. */
    public static final Urls resolver = urls;

    private ItemHolder() {
    }

    public static final class Storage {
        /** The app's data folder, read-only (not created when missing). */
        public File getRoot() {
            return StorageUtils.getDataDirectory(false);
        }
    }

    public static final class Urls {
        /** The address of the service's server; without a service (or its address), the app's server. */
        public String getServiceUrl(Service service) {
            String url = service != null ? service.getEndpoint() : null;
            if (url == null || url.isEmpty()) {
                url = ServiceLocator.getInstance().appContext.getString(R.string.server_path);
            }
            return url;
        }

        /** The address a relative image address is appended to: the service's server address. */
        public String getImageBaseUrl(Service service) {
            return getServiceUrl(service);
        }
    }
}
