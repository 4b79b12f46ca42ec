/*
 * Routes a received event to one of two actions, chosen by the kind given at construction, with
 * the target cast to match that kind. A kind and target that don't match fail with a
 * ClassCastException.
 */
package app.issue;

import com.evsanor.android.NewspaperView;

import accounts.AccountPresenter;
import app.events.LoginRequestEvent;
import app.di.ServiceLocator;
import app.events.LayoutUpdateEvent;

public final class DispatchingConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Object target;

    public DispatchingConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Kind 0: the target is the reader screen, and a layout update event only makes it
            // observe layout changes again; the event's contents are not read.
            case 0:
                NewspaperView newspaperView = (NewspaperView) target;
                LayoutUpdateEvent event = (LayoutUpdateEvent) obj;
                newspaperView.observeLayoutChanges();
                return;
            // Any other kind: the target is an account presenter, which gets a service-selected
            // event for the service manager's current service; the login request's contents are
            // not read.
            default:
                AccountPresenter presenter = (AccountPresenter) target;
                LoginRequestEvent loginRequestEvent = (LoginRequestEvent) obj;
                presenter.dispatch(new accounts.ViewEvent.ServiceSelected(ServiceLocator.getInstance().getServiceManager().getCurrentService()));
                return;
        }
    }
}
