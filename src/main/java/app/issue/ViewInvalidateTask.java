/*
 * Completion action that refreshes the reader's display box and schedules a redraw, doing nothing
 * when there is no render view. The target is stored as Object but must be the reader screen.
 */
package app.issue;

import com.evsanor.android.NewspaperView;
import com.evsanor.android.newspaperview.BaseRenderView;

public final class ViewInvalidateTask implements io.reactivex.functions.Action {
    public final Object view;

    public ViewInvalidateTask(Object view) {
        this.view = view;
    }

    @Override
    public final void run() {
        NewspaperView newspaperView = (NewspaperView) this.view;
        BaseRenderView renderView = newspaperView.renderView;
        if (renderView != null) {
            renderView.getDisplayBox().refresh();
            newspaperView.renderView.postInvalidate();
        }
    }
}
