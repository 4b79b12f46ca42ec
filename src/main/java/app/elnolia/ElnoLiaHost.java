/*
 * Attaches an actions UI to a view, exposes its action config and toggles visibility.
 */
package app.elnolia;

import android.view.View;

public interface ElnoLiaHost {
    void attachTo(View view);

    ElnoLiaActionsConfig getConfig();

    void setVisible(boolean visible);
}
