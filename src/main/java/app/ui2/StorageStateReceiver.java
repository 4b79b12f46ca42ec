/*
 * Broadcast receiver that rereads the external storage state and notifies the storage listeners
 * each time it fires.
 */
package app.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class StorageStateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        StorageUtils.refreshStorageState();
    }
}
