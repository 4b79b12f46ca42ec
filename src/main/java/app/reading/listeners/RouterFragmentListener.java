/*
 * Confirmation dialog listener. Cancelling does nothing, and confirming navigates through the
 * service locator's comment service, using the router fragment of the article presenter's
 * fragment.
 */
package app.reading.listeners;

import confirmation.ConfirmationDialog;
import app.di.ServiceLocator;

import com.evsanor.android.reading.nativeflow.ArticlePresenter;

public final class RouterFragmentListener implements ConfirmationDialog.Listener {

    public final ArticlePresenter host;

    public RouterFragmentListener(ArticlePresenter host) {
        this.host = host;
    }


    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        ServiceLocator.getInstance().getCmService().navigateWithRouter(host.fragment.getRouterFragment());
    }
}
