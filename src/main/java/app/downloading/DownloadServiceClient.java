/*
 * Client side of the download service: it binds to DownloadService on demand, sends start and stop
 * requests through a Messenger and receives progress messages on the main looper.
 * ServiceConnectionHandler sets serviceMessenger when the binding connects, registers
 * replyMessenger with the service, and clears the messenger on disconnect. Until then requestStart
 * retries itself once a second, while requestStop simply drops the request. Pause and offline
 * state come from global settings, not from the service.
 */
package app.downloading;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.evsanor.android.core.downloading.DownloadService;

import app.dradavo.MyLibraryItem;
import app.mylibrary.ClearCurrentItemTask;
import app.mylibrary.MyLibraryController;
import app.mylibrary.ItemSnapshot;
import app.threading.MainThread;
import app.di.ServiceLocator;
import app.providers.AppConfiguration;
import app.ui2.NetworkUtils;
import items.ItemOwner;

import java.util.Timer;
import java.util.TimerTask;

public final class DownloadServiceClient implements DownloadServiceApi {

    public DownloadServiceClient(Context context) {
        this.context = context;
    }

    public final Context context;
    /**
     * Interface for changing book progress while service is downloading
     */
    public interface ProgressObserver {
    }

    /**
     * Volatile because requestStart retries run on Timer threads as well as on the caller's
     * thread.
     */
    public volatile boolean bound;

    /**
     * Use this to interact with the service.
     */
    public Messenger serviceMessenger;

    /**
     * Use this to get notifications from the service.
     */
    public final Messenger replyMessenger = new Messenger(new IncomingHandler(Looper.getMainLooper()));

    /**
     * Must be a MyLibraryController.ItemCache when set, because the progress handler casts it to
     * that type.
     */
    public ProgressObserver listener;

    public final ServiceConnectionHandler connection = new ServiceConnectionHandler(this);

    @Override
    public void requestStart(final long id) {
        // Read once, so a disconnect that clears the field mid-call cannot null it between the
        // check and send().
        Messenger messenger = serviceMessenger;
        if (messenger == null) {
            if (!bound) {
                // bound keeps the bindService result, so a failed bind is attempted again on the
                // next retry.
                bound = context.bindService(
                        new Intent(context, DownloadService.class), connection,
                        Context.BIND_AUTO_CREATE);
            }
            // Each retry makes its own Timer, and cancelling it inside run() lets that timer's
            // thread finish. The retry repeats every second, with no limit, until a messenger
            // appears.
            final Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    t.cancel();
                    requestStart(id);
                }

            }, 1000);
        } else {
            /*
             * Send the id as an int argument of a start request (3)
             */
            try {
                // The long id is cast to int for arg1, so ids beyond int range are truncated.
                messenger.send(Message.obtain(null, 3, (int) id, 0));
            } catch (RemoteException e) {
                timber.log.Timber.e(e);
            }
        }
    }

    @Override
    public void requestStop(long id) {
        Messenger messenger = serviceMessenger;
        if (messenger == null) return;
        try {
            // 4: stop request
            messenger.send(
                    Message.obtain(null, 4, (int) id, 0));
        } catch (RemoteException e) {
            timber.log.Timber.e(e);
        }
    }

    /**
     * Handler of incoming messages from service.
     */
    @Override
    public boolean isOfflineMode() {
        return NetworkUtils.offlineMode;
    }

    @Override
    public boolean isPaused() {
        AppConfiguration config = ServiceLocator.getInstance().getAppConfig();
        return config.downloads.pausedByUser || config.sync.paused;
    }

    public final class IncomingHandler extends Handler {

        public IncomingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 5: progress update
                case 5:
                    if (listener != null) {
                        // arg1 is the item's rowId, which ProgressListener sends as an int; arg2
                        // carries the progress but is not read here.
                        long id = msg.arg1;
                        MyLibraryController.ItemCache cache = (MyLibraryController.ItemCache) listener;
                        for (int i = 0; i < cache.items.size(); i++) {
                            MyLibraryController.ItemCache.CachedItem cachedItem = cache.items.valueAt(i);
                            ItemSnapshot item = null;
                            // An owner that is no longer available yields null, and that entry is
                            // skipped.
                            ItemOwner itemRef = cachedItem.itemRef.get();
                            if (itemRef != null) {
                                item = itemRef.getMyLibraryGroupItem();
                            }
                            if (item != null) {
                                MyLibraryItem mli = item.item;
                                if (mli != null && mli.rowId == id) {
                                    MainThread.ensureInitialized();
                                    // Clears the matching cached item later on the main thread
                                    // rather than inside this loop.
                                    MainThread.handler.post(new ClearCurrentItemTask(cachedItem, id));
                                }
                            }
                        }
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
