/*
 * RxJava consumer chosen by kind. Kind 0 passes an error to the authorizer's device-authorization
 * error handler. Any other kind receives a map and has the page-set view run a new PageSetUpdater.
 */
package app.authorization;

import com.evsanor.android.view.CreatePageSetContextView;

import java.util.HashMap;

import io.reactivex.functions.Consumer;

public final class ErrorOrMapAcceptor implements Consumer {
    public final int kind;
    public final Object target;

    public ErrorOrMapAcceptor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                // The static handler takes the authorizer explicitly, so the consumer holds no
                // state beyond its target.
                DeviceAuthorizer.handleDeviceAuthorizationError(
                        (DeviceAuthorizer) target,
                        (Throwable) value);
                return;
            default: {
                CreatePageSetContextView view = (CreatePageSetContextView) target;
                HashMap map = (HashMap) value;
                float scale = CreatePageSetContextView.SCALE;
                // getClass() throws NullPointerException on a null view before the update is
                // queued.
                view.getClass();
                view.runUpdate(new CreatePageSetContextView.PageSetUpdater(view));
                return;
            }
        }
    }
}
