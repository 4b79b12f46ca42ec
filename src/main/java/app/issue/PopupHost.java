package app.issue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.databinding.ListBinding;

/**
 * A popup's list of items across its width: once the list is laid out ({@link LayoutAdapterListener})
 * its width and item count are known, and {@link ItemAdapter} gives each item an equal share of it.
 */
public class PopupHost {
    /** The list's width in pixels, known after its first layout. */
    public int listWidth;
    /** How many items the adapter shows. */
    public int itemCount;
    /** The items to list; null until they are loaded. */
    public final MutableLiveData<ArrayList<?>> items = new MutableLiveData<>();

    private final ListBinding binding;

    public PopupHost(ListBinding binding) {
        this.binding = binding;
    }

    public ListBinding getBinding() {
        return binding;
    }

    /** Lists the items, each as its text in an equal share of the list's width. */
    public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<?> list;

        public ItemAdapter(ArrayList<?> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            int width = itemCount > 0 ? listWidth / itemCount : ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(list.get(position)));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
