package app.ui.widgets;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

public final class ContextMenuDialog extends ListDialog {
    @Override
    public final void handleItemClick(int i, long j, View view, AdapterView.OnItemClickListener onItemClickListener, AdapterView<?> adapterView) {
        onItemClickListener.onItemClick(adapterView, view, i, j);
    }
    public ContextMenuDialog(Context context, int i) {
        super(context, i);
    }
}
