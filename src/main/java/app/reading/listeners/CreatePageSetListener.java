/*
 * Listener for the page-set creation view; it only stores the reading window and overrides no
 * callbacks.
 */
package app.reading.listeners;

import com.evsanor.android.view.CreatePageSetContextView;

public final class CreatePageSetListener implements CreatePageSetContextView.Listener {
    public final ElnoLiaWindow presenter;

    public CreatePageSetListener(ElnoLiaWindow presenter) {
        this.presenter = presenter;
    }
}
