package app.popup;

import android.view.View;

/**
 * The popup page opened a dialog of its own ("modalSet"): the progress shown while it loaded
 * closes, and the popup shows with its page visible.
 */
public final class ModalShowRunnable implements Runnable {
    public final PopupDialog.JsBridge bridge;

    public ModalShowRunnable(PopupDialog.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        PopupDialog popup = bridge.getOuter();
        if (popup.activity.isFinishing()) {
            return;
        }
        if (popup.progressDialog != null) {
            popup.progressDialog.dismiss();
            popup.progressDialog = null;
        }
        if (!popup.isShowing()) {
            popup.show();
        }
        popup.webView.setVisibility(View.VISIBLE);
    }
}
