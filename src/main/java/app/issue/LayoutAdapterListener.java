/*
 * Waits for the first layout pass of a list popup. It then records the recycler view's measured
 * width and the item count on the popup host, and installs an adapter over the host's current
 * items.
 */
package app.issue;

import android.view.ViewTreeObserver;

import java.util.ArrayList;

import app.databinding.ListBinding;

public final class LayoutAdapterListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ListBinding binding;
    public final PopupHost viewModel;

    public LayoutAdapterListener(ListBinding listBinding, PopupHost popupHost) {
        this.binding = listBinding;
        this.viewModel = popupHost;
    }

    @Override
    public final void onGlobalLayout() {
        ListBinding listBinding = this.binding;
        // The listener removes itself first, so it runs only once; without this, every later
        // layout pass would create a fresh adapter.
        listBinding.root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        PopupHost viewModel2 = this.viewModel;
        viewModel2.listWidth = listBinding.recyclerView.getWidth();
        ArrayList arrayList = (ArrayList) viewModel2.items.getValue();
        // With no items yet, the width is still recorded but no adapter is attached.
        if (arrayList != null) {
            viewModel2.itemCount = arrayList.size();
            ((ListBinding) viewModel2.getBinding()).recyclerView.setAdapter(viewModel2.new ItemAdapter(arrayList));
        }
    }
}
