/*
 * ListDialog variant whose item clicks pass the adapter position and row id straight to the
 * listener. It neither dismisses the dialog nor maps the id through itemsById.
 */
package app.ui.widgets;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

public final class ContextMenuDialog extends ListDialog {
    @Override
    public final void handleItemClick(int position, long id, View view, AdapterView.OnItemClickListener onItemClickListener, AdapterView<?> adapterView) {
        onItemClickListener.onItemClick(adapterView, view, position, id);
    }
    public ContextMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
