package app.mirovik;

import android.os.Handler;

import app.ui2.ServiceReachability;

public final class StatusListener implements ServiceReachability.ReachabilityListener {

    public final MirovikController owner;

    public StatusListener(MirovikController owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(java.util.List<? extends com.evsanor.android.core.Service> o) {
        MirovikController controller = owner;
        // While the mirovik is enabled, each event drops the pending message 1 and posts a new one
        // 250 ms later. A burst of events therefore yields a single update.
        if (controller.getConfiguration().isMirovikEnabled()) {
            Handler handler = controller.handler;
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 250L);
        }
    }
}
