/*
 * Runnable that binds a PagesView to a library item. It installs a new PageAdapter for the item,
 * sets compact layout when the item is hidden and posts a matching ScrollEvent. It then marks the
 * view ready and queues a DelayedRefresh with argument 2.
 */
package app.ui.widgets;

import app.imageloader.DelayedRefresh;
import app.dradavo.MyLibraryItem;
import com.evsanor.android.view.PagesView;
import events.ScrollEvent;

public final class PagesViewInitializer implements Runnable {
    public final MyLibraryItem pageSet;
    public final PagesView pagesView;
    public PagesViewInitializer(PagesView pagesView, MyLibraryItem pageSet) {
        this.pagesView = pagesView;
        this.pageSet = pageSet;
    }
    @Override
    public void run() {
        int init = PagesView.CLASS_INIT;
        PagesView pagesView2 = this.pagesView;
        MyLibraryItem pageSet2 = this.pageSet;
        pagesView2.setAdapter(pagesView2.new PageAdapter(pageSet2));
        boolean isHidden = pageSet2.isHidden();
        pagesView2.pageLayout.setCompact(isHidden);
        pagesView2.postScrollEvent(new ScrollEvent(isHidden));
        // ready is set only once the adapter and layout mode are in place.
        pagesView2.ready = true;
        pagesView2.post(new DelayedRefresh(2, pagesView2));
    }
}
