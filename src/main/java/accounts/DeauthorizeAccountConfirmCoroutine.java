/*
 * Coroutine body that runs after the user confirms removing an account on the presenter. It shows
 * a loading state and deauthorizes the presenter's current service. If no service is active
 * afterwards, it registers a default one. It then moves the presenter to Idle, clearing the
 * service, when no authorized services remain, or to Ready otherwise. Loading is switched off on
 * every exit: an Exception is logged and swallowed, while any other Throwable is rethrown after
 * loading is cleared.
 */
package accounts;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.ServiceManager;

import app.authorization.AuthorizationManager;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.Lazy;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import logging.Logger;

@kotlin.coroutines.jvm.internal.DebugMetadata(
        c = "com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsViewModel$deauthorizeAccountConfirm$1",
        f = "AccountsViewModel.kt",
        l = {},
        m = "invokeSuspend")
public final class DeauthorizeAccountConfirmCoroutine
        extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements Function2<Object, Object, Object> {

    public final AccountPresenter viewModel;

    public DeauthorizeAccountConfirmCoroutine(
            AccountPresenter viewModel,
            Continuation<? super DeauthorizeAccountConfirmCoroutine> completion) {
        // The arity 2 matches the Function2 this lambda implements, which takes a scope and a
        // continuation.
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
    }

    // Each launch gets a fresh instance bound to the same presenter; the incoming value is ignored
    // because this lambda takes no parameter.
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation)
                new DeauthorizeAccountConfirmCoroutine(
                        viewModel,
                        (Continuation) completion);
    }

    // Builds a fresh copy and runs its body at once with Unit; the body never suspends, so the
    // result is always Unit or a thrown error.
    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DeauthorizeAccountConfirmCoroutine)
                (Object) create(
                        (CoroutineScope) scope,
                        (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            AccountPresenter presenter = this.viewModel;
            kotlin.coroutines.intrinsics.CoroutineSingletons suspended =
                    kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows at once if the coroutine was resumed with a failure, before any state is
            // touched.
            kotlin.ResultKt.throwOnFailure(result);
            Throwable e1;
            // Leaving block l1 means a Throwable that is not an Exception, or any failure while
            // logging. Loading is then cleared and that Throwable is rethrown.
            l1: {
                ViewState.LoadingState loading;
                Exception e2;
                // Leaving block l2 means an Exception from setting state or from deauthorizing. It
                // is logged and loading is cleared, but it is not rethrown.
                l2: {
                    try {
                        try {
                            presenter.setState(new ViewState.LoadingState(true));
                        } catch (Exception e3) {
                            e2 = e3;
                            break l2;
                        }
                    } catch (Throwable e3) {
                        e1 = e3;
                        break l1;
                    }
                    Lazy accountManagerLazy = presenter.accountManagerLazy;
                    AuthorizationManager authManager = presenter.deviceAuthorizationManager;
                    try {
                        try {
                            Service service = presenter.service;
                            // With no current service, the deauthorize work is skipped and only
                            // the loading flag is cleared.
                            if (service != null) {
                                authManager.deauthorize(
                                        service,
                                        !service.isAuthorized());
                                // Once the service is deauthorized, a default registration is made
                                // if the service manager no longer has an active service.
                                if (((ServiceManager)
                                        accountManagerLazy.getValue())
                                        .getActiveService() == null) {
                                    authManager.registerDefault();
                                }
                                // The final state depends on what remains: no authorized services
                                // gives Idle with the service cleared; any remaining one gives
                                // Ready.
                                if (!((ServiceManager)
                                        accountManagerLazy.getValue())
                                        .hasAuthorizedServices()) {
                                    presenter.service = null;
                                    presenter.setState(ViewState.IdleState.INSTANCE);
                                } else {
                                    presenter.setState(ViewState.ReadyState.INSTANCE);
                                }
                            }
                        } catch (Exception e3) {
                            e2 = e3;
                            break l2;
                        }
                    } catch (Throwable e3) {
                        e1 = e3;
                        break l1;
                    }
                    // The loading flag is cleared only after Idle or Ready has been set, so
                    // observers see the result state before loading ends.
                    loading = new ViewState.LoadingState(false);
                    presenter.setState(loading);
                    return Unit.INSTANCE;
                }
                try {
                    Logger.DEFAULT.log(e2);
                } catch (Throwable e3) {
                    e1 = e3;
                    break l1;
                }
                loading = new ViewState.LoadingState(false);
                presenter.setState(loading);
                return Unit.INSTANCE;
            }
            presenter.setState(new ViewState.LoadingState(false));
            throw e1;
        } catch (Throwable failure) {
            // Passes the caught Throwable on unchanged, whether it came from l1 or from
            // throwOnFailure.
            throw rethrowUnchecked(failure);
        }
    }

    // The generic cast lets a checked Throwable be thrown without declaring it; the method never
    // returns normally.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(
            Throwable thrown) throws T {
        throw (T) thrown;
    }
}
