package app.article;

import app.reading.listeners.ElnoLiaWindow;
import dialogs.SimpleDialog;
import app.support.Coroutines;
import menu.ListenerHolder;

/**
 * onDismiss needs the target to be a ElnoLiaWindow, and test needs a uw.l_2. Any other kind
 * throws ClassCastException.
 */
public final class DialogDismissAction implements io.reactivex.functions.Predicate, ListenerHolder.DismissListener {
    public final Object target;

    public DialogDismissAction(Object target) {
        this.target = target;
    }

    @Override
    public final void onDismiss(int i) {
        ElnoLiaWindow elnoLiaWindow = (ElnoLiaWindow) this.target;
        int i2 = ElnoLiaWindow.defaultFlag;
        elnoLiaWindow.dismiss();
        // The dialog uses the popup's themed context after the popup is closed.
        new SimpleDialog(elnoLiaWindow.themedContext).show();
    }

    @Override
    public final boolean test(Object obj) {
        return ((Boolean) Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.target, "$tmp0", obj, "p0", obj)).booleanValue();
    }
}
