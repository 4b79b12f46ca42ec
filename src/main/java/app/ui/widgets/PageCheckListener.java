/*
 * Toggles one page in the shared checkedPages collection on click and sets the page's checked
 * state to match. It then notifies the PagesView selection listener if one is set, and redraws the
 * page.
 */
package app.ui.widgets;

import android.view.View;

import com.evsanor.android.view.PagesView;
import com.evsanor.android.view.SelectableViewPage;

public final class PageCheckListener implements View.OnClickListener {
    public final int pageIndex;
    public final SelectableViewPage page;
    public final PagesView.Selection selection;
    public PageCheckListener(PagesView.Selection selection2, int i, SelectableViewPage selectableViewPage) {
        this.selection = selection2;
        this.pageIndex = i;
        this.page = selectableViewPage;
    }
    @Override
    public void onClick(View view) {
        PagesView.Selection selection2 = this.selection;
        // A successful remove means the page was checked and is now unchecked; a failed one means
        // it was absent, so it is added back below.
        boolean z = !selection2.checkedPages.remove(this.pageIndex);
        this.page.setChecked(z);
        if (z) {
            selection2.checkedPages.add(this.pageIndex);
        }
        if (selection2.pagesView.selectionListener != null) {
            selection2.pagesView.selectionListener.onSelectionChanged(selection2.checkedPages);
        }
        this.page.invalidate();
    }
}
