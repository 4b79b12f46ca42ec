package app.feed.viewholder;

import android.content.DialogInterface;

/**
 * A gift card's progress dialog cancelled: the card's pending request is dropped and the dialog
 * forgotten.
 */
public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    public final GiftViewHolder holder;

    public ProgressCancelListener(GiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        holder.disposables.clear();
        holder.progressDialog = null;
    }
}
