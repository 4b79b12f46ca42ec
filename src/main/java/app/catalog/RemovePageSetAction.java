package app.catalog;

import app.dradavo.MyLibraryItem;

/**
 * Runs once a page set was taken out of all its collections: the title's kept page sets are
 * dropped, as after a new one is made, so the next read shows the server's state.
 */
public final class RemovePageSetAction implements io.reactivex.functions.Action {
    public final MyLibraryItem title;

    public RemovePageSetAction(MyLibraryItem title) {
        this.title = title;
    }

    @Override
    public final void run() {
        AddPageSetAction.forgetPageSets(title);
    }
}
