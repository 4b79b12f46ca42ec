/*
 * Callable that archives the view's issue once. If it is not yet archived, it sets the flag,
 * updates the database row, and posts a LibraryChangedEvent. An issue already archived causes no
 * write and no event. The call always returns Kotlin's Unit.
 */
package app.issue;

import app.db2.MyLibraryItemDbAdapter;
import bus.EventBus;
import app.dradavo.MyLibraryCatalog;
import app.dradavo.MyLibraryItem;
import com.evsanor.android.NewspaperView;

import java.util.concurrent.Callable;

public final class WarmupCallable implements Callable {
    public final NewspaperView view;

    public WarmupCallable(final NewspaperView v)
    {
        this.view = v;
    }

    @Override
    public final Object call()
    {
        MyLibraryItem item = view.issueItem;
        if (!item.isArchived) {
            item.isArchived = true;
            // The database update comes before the event is posted, so listeners that reload the
            // library see the new state.
            MyLibraryItemDbAdapter.update(item);
            MyLibraryCatalog.LibraryChangedEvent e = new MyLibraryCatalog.LibraryChangedEvent();
            EventBus.instance.post(e);
        }
        kotlin.Unit n = kotlin.Unit.INSTANCE;
        return n;
    }
}
