package app.publications3;

import app.dialogs.OptionsDialog;
import app.reading.listeners.ElnoLiaWindow;

public final class DismissTabListener implements com.google.android.material.tabs.e_2.b_2, OptionsDialog.DismissListener {
    public final Object dialog;

    public DismissTabListener(Object obj) {
        this.dialog = obj;
    }

    /**
     * The stored object must be a ElnoLiaWindow, since any other type fails this cast. The
     * window is dismissed before the presenter is notified.
     */
    @Override
    public final void onTabDismissed(int position) {
        ElnoLiaWindow elnoLiaWindow = (ElnoLiaWindow) this.dialog;
        int i = ElnoLiaWindow.defaultFlag;
        elnoLiaWindow.dismiss();
        elnoLiaWindow.presenter.onPopupDismissed();
    }
}
