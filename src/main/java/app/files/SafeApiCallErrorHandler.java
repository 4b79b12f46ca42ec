/*
 * Kotlin suspend lambda with three arguments (a flow collector, a throwable and a continuation)
 * that logs a flow error through Timber. invoke builds a fresh instance holding the throwable and
 * runs its body at once. The body returns Unit without emitting anything.
 */
package app.files;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "com.evsanor.pressreader.android.core.utils.NetworkUtilityKt$safeApiCallFlow$2", f = "NetworkUtility.kt", l = {}, m = "invokeSuspend")
public final class SafeApiCallErrorHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Throwable exception;

    @Override
    public final Object invokeSuspend(Object result) {
        Throwable e;
        // Rethrows only when the incoming result is a failure; invoke passes Unit, so the body
        // carries on.
        ResultKt.throwOnFailure(result);
        e = this.exception;
        timber.log.Timber.Forest.e(e);

        ResultKt.createFailure(new IOException(e));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object flowCollector, Object error, Object continuation) {
        Throwable throwable = (Throwable) error;
        Continuation completion = (Continuation) continuation;
        // Create a new instance of this class and set the exception
        SafeApiCallErrorHandler handler = new SafeApiCallErrorHandler(3, completion);
        handler.exception = throwable;

        return handler.invokeSuspend(Unit.INSTANCE);
    }

    public SafeApiCallErrorHandler(int i, Continuation result) {
        super(i, result);

    }
}
