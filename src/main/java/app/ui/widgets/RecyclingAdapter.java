/*
 * RecyclerView adapter base that calls bind() on each recycled ListItemViewHolder before the
 * default recycling runs.
 */
package app.ui.widgets;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Override
    public void onViewRecycled(VH vh) {
        if (vh instanceof ListItemViewHolder) {
            ((ListItemViewHolder) vh).bind();
        }
        super.onViewRecycled(vh);
    }
}
