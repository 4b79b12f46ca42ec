/*
 * On any broadcast it receives, pushes the current isInternetConnected result to
 * NetworkUtils.connectedSubject, so subscribers get a value after each broadcast.
 */
package app.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        io.reactivex.subjects.PublishSubject<Boolean> s = NetworkUtils.connectedSubject;
        s.onNext(NetworkUtils.isInternetConnected());
    }
}
