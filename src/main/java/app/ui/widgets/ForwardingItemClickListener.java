/*
 * Sends list item clicks to the owning ListDialog's handleItemClick, together with the real
 * listener. The dialog class then decides whether to dismiss and which id the listener receives.
 */
package app.ui.widgets;

import android.view.View;
import android.widget.AdapterView;

public final class ForwardingItemClickListener implements AdapterView.OnItemClickListener {
    public final AdapterView.OnItemClickListener delegate;
    public final ListDialog owner;
    public ForwardingItemClickListener(ListDialog listDialog, AdapterView.OnItemClickListener onItemClickListener) {
        this.owner = listDialog;
        this.delegate = onItemClickListener;
    }
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.owner.handleItemClick(position, id, view, this.delegate, adapterView);
    }
}
