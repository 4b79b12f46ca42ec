package app.catalog;

import android.content.Context;

import app.di.ServiceLocator;
import catalogapi.MyNewspapersRequest;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.catalog.Publication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;

import io.reactivex.Completable;
import timber.log.Timber;

/**
 * The reader's favourite titles ("my newspapers"): a change is sent to the service
 * (MyNewspapersRequest) and, once the server took it, set on the publication and kept in a local
 * copy of the favourite cids. The copy is the file "favorites" in the app's files (one cid a
 * line); {@link #cachedBytes} holds what the file held when the class was loaded (empty when there
 * was none), and {@link #flush()} writes the cids held now. Each screen makes its own CacheStore;
 * they share the one list.
 */
public final class CacheStore {

    private static final String FILE_NAME = "favorites";
    private static final Set<String> CIDS = new LinkedHashSet<>();

    /** The stored copy as read when the class was first used; never null. */
    public static final byte[] cachedBytes = load();

    /** Favourites are kept only where the configuration turns them on. */
    public static boolean isEnabled() {
        return ServiceLocator.getInstance().getAppConfig().features.favoritesEnabled;
    }

    /** Writes the favourite cids held now to the stored copy (failures are logged). */
    public void flush() {
        File file = file();
        if (file == null) {
            return;
        }
        byte[] bytes;
        synchronized (CIDS) {
            bytes = String.join("\n", CIDS).getBytes(StandardCharsets.UTF_8);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            Timber.w(e, "favourites not stored");
        }
    }

    /**
     * Adds the title to the reader's favourites on the service ({@code subscribe} true) or takes
     * it off; on the server's answer the publication's favourite flag and the local copy follow.
     * Sent when subscribed to; fails with the server's error (nothing is changed then).
     */
    public Completable subscribe(Service service, Publication publication, boolean subscribe) {
        return new MyNewspapersRequest()
                .setFavorite(service, publication.cid, subscribe)
                .doOnComplete(() -> {
                    publication.setFavorite(subscribe);
                    remember(publication.cid, subscribe);
                    if (isEnabled()) {
                        flush();
                    }
                });
    }

    /**
     * The reader toggled the favourite of the open title: the service is told the new flag
     * ({@code favorite}) and the local copy is brought up to date.
     */
    public Completable refresh(Service service, Publication publication, boolean favorite) {
        return subscribe(service, publication, favorite);
    }

    /** The cids of the reader's favourite titles as held now (a copy). */
    public static Set<String> favoriteCids() {
        synchronized (CIDS) {
            return new LinkedHashSet<>(CIDS);
        }
    }

    private static void remember(String cid, boolean favorite) {
        if (cid == null) {
            return;
        }
        synchronized (CIDS) {
            if (favorite) {
                CIDS.add(cid);
            } else {
                CIDS.remove(cid);
            }
        }
    }

    private static byte[] load() {
        File file = file();
        if (file == null || !file.exists()) {
            return new byte[0];
        }
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            String text = new String(bytes, StandardCharsets.UTF_8);
            synchronized (CIDS) {
                for (String cid : text.split("\n")) {
                    if (!cid.isEmpty()) {
                        CIDS.add(cid);
                    }
                }
            }
            return bytes;
        } catch (IOException e) {
            Timber.w(e, "favourites not read");
            return new byte[0];
        }
    }

    private static File file() {
        try {
            Context context = ServiceLocator.getInstance().getServiceManager().context;
            return new File(context.getFilesDir(), FILE_NAME);
        } catch (RuntimeException e) {
            // No locator yet (the app is not started): nothing is stored.
            return null;
        }
    }
}
