/*
 * RxJava consumer chosen by kind. Kind 0 passes an error to the authorizer's device-authorization
 * error handler. Any other kind, on a library change, calls the library controller's onPause.
 */
package app.authorization;

import app.dradavo.MyLibraryCatalog;

import logging.Logger;

import app.mylibrary.MyLibraryController;

import io.reactivex.functions.Consumer;

public final class ThrowableOrHandlerAcceptor implements Consumer {
    public final int kind;
    public final Object target;

    public ThrowableOrHandlerAcceptor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                DeviceAuthorizer.handleDeviceAuthorizationError(
                        (DeviceAuthorizer) target,
                        (Throwable) value);
                return;
            default: {
                MyLibraryController controller = (MyLibraryController) target;
                MyLibraryCatalog.LibraryChangedEvent event =
                        (MyLibraryCatalog.LibraryChangedEvent) value;
                // getClass() throws NullPointerException on a null controller before onPause is
                // attempted.
                controller.getClass();
                // Any failure from onPause is logged and swallowed, so the Rx stream calling this
                // consumer does not receive an error from it.
                try {
                    controller.onPause();
                } catch (Throwable e) {
                    Logger.log(e);
                }
                return;
            }
        }
    }
}
