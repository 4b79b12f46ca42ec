/*
 * Coroutine body that, when run, checks the current list held by items and, only if it is empty,
 * sends a CatalogAction.Empty to onItemSelected; a non-empty list leaves it doing nothing. create
 * copies the three captured values into a fresh instance bound to a new continuation, and invoke
 * calls create and then invokeSuspend with Unit. The body has no suspension point, so every run
 * finishes at once and returns Unit.
 */
package app.publications2;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.items.Item;
import app.items3.HasItemId;

@DebugMetadata(c = "com.nespaperdirect.pressreader.android.presentation.ui.screens.PublicationsCatalogFragmentKt$PublicationsCatalogScreen$1$1$2$1$7", f = "PublicationsCatalogFragment.kt", l = {}, m = "invokeSuspend")
public final class PublicationsCatalogSuspend extends SuspendLambda implements Function2 {
    public final r0.o3_2<List<HasItemId>> items;
    public final HasItemId item;
    public final Function1<CatalogAction, Unit> onItemSelected;

    public PublicationsCatalogSuspend(r0.o3_2<? extends List<? extends HasItemId>> items, Function1<? super CatalogAction, Unit> onItemSelected, HasItemId item, Continuation<? super PublicationsCatalogSuspend> completion) {
        // Arity 2 matches Function2: the lambda takes the scope and the continuation.
        super(2, (Continuation) completion);
        this.items = (r0.o3_2<List<HasItemId>>) (r0.o3_2) items;
        this.item = item;
        this.onItemSelected = (Function1<CatalogAction, Unit>) onItemSelected;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each start gets its own instance, so one run's state is never shared with another.
        return (Continuation<Unit>) (Continuation) new PublicationsCatalogSuspend(items, onItemSelected, item, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope, so any other type throws
        // ClassCastException before the body runs.
        return ((PublicationsCatalogSuspend) (Object) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resultX) {
        CoroutineSingletons suspend = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if the coroutine was resumed with one, before any work is done.
        ResultKt.throwOnFailure(resultX);
        // On an empty list, item is cast to Item and null-checked by getClass, so a null item
        // throws NullPointerException and a non-Item throws ClassCastException before the action
        // is sent.
        if (items.getValue().isEmpty()) {
            ((Item) item).getClass();
            CatalogAction.Empty empty = new CatalogAction.Empty(null);
            onItemSelected.invoke(empty);
        }
        return Unit.INSTANCE;
    }
}
