package app.downloading;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Connects a DownloadServiceClient to the service and registers its reply messenger on connect.
 */
public final class ServiceConnectionHandler implements ServiceConnection {

    public final DownloadServiceClient owner;

    public ServiceConnectionHandler(DownloadServiceClient owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // This is called when the connection with the service has been
        // established, giving us the service object we can use to
        // interact with the service.
        owner.serviceMessenger = new Messenger(service);

        try {
            // 1: register this client for replies
            Message msg = Message.obtain(null, 1);
            // Without replyTo the service has nowhere to send progress (code 5) back to this
            // client.
            msg.replyTo = owner.replyMessenger;
            owner.serviceMessenger.send(msg);
        } catch (RemoteException e) {
            // In this case the service has crashed before we could even do anything with it
            timber.log.Timber.e(e);
        }
    }

    /**
     * After this, requestStart keeps retrying every second and requestStop is a no-op until the
     * service reconnects.
     */
    @Override
    public void onServiceDisconnected(ComponentName className) {
        // This is called when the connection with the service has been
        // unexpectedly disconnected -- that is, its process crashed.
        owner.serviceMessenger = null;
    }
}
