/*
 * Dialog that lists string labels in a ListView and sizes its window to the widest label. Callers
 * must set listView and call setItems before the dialog is first shown, because onCreate builds
 * the adapter from items and uses listView as the content view. showAnchoredTo then places the
 * window at the anchor's screen position. By default, clicks dismiss the dialog and report the
 * label's key from itemsById as the row id.
 */
package app.ui.widgets;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

public class ListDialog extends androidx.appcompat.app.AppCompatDialog {
    public SparseArray<String> itemsById;
    public String[] items;
    public ListView listView;
    public ListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    public final void sizeWindowToContent(ArrayAdapter<String> arrayAdapter) {
        if (getWindow() != null) {
            Window window = getWindow();
            Context context = getContext();
            FrameLayout frameLayout = new FrameLayout(context);
            int count = arrayAdapter.getCount();
            int position = 0;
            View view = null;
            int maxWidth = 0;
            // The widest item, padding included, sets the dialog width.
            while (position < count) {
                // Passing the previous view back as convertView lets one row view be reused for
                // every measurement; the FrameLayout only serves as the parent for layout params.
                view = arrayAdapter.getView(position, view, frameLayout);
                // measure(0, 0) is UNSPECIFIED in both directions, so each row reports its natural
                // width.
                view.measure(0, 0);
                int measuredWidth = view.getMeasuredWidth();
                // Padding is added on top of the measured width, so a 200px row with 16px on each
                // side counts as 232px.
                int paddingLeft = measuredWidth + view.getPaddingLeft();
                int paddingRight = paddingLeft + view.getPaddingRight();
                if (paddingRight > maxWidth) {
                    maxWidth = paddingRight;
                }
                position++;
            }
            // Height stays WRAP_CONTENT; with no items maxWidth stays 0.
            window.setLayout(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    /**
     * Keys are the positions 0 to n-1, so itemsById.keyAt(position) equals position for every row.
     * Labels go into a new array rather than the caller's.
     */
    public final void setItems(String[] labels) {
        this.itemsById = new SparseArray<>(labels.length);
        this.items = new String[labels.length];
        int i = 0;
        while (i < labels.length) {
            this.itemsById.put(i, labels[i]);
            this.items[i] = labels[i];
            i++;
        }
    }
    public void handleItemClick(int position, long id, View view, AdapterView.OnItemClickListener onItemClickListener, AdapterView<?> adapterView) {
        dismiss();
        // The id passed on is the itemsById key at this position, not the adapter's row id.
        onItemClickListener.onItemClick(adapterView, view, position, (long) this.itemsById.keyAt(position));
    }
    public final void showAnchoredTo(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // TOP|LEFT gravity makes x and y absolute offsets, so the dialog's top-left corner lands
        // on the anchor's screen position. The attributes are changed in place before show(),
        // which adds the window with them.
        attributes.gravity = Gravity.TOP | Gravity.LEFT;
        attributes.x = location[0];
        attributes.y = location[1];
        show();
    }
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, this.items);
        this.listView.setAdapter(arrayAdapter);
        // A back press or a touch outside the dialog both cancel it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(this.listView);
        sizeWindowToContent(arrayAdapter);
    }
}
