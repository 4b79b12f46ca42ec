/*
 * Forwards a tap on a hot-spot search row to the owning SearchResults, which opens the HotSpotInfo
 * captured when the row was bound.
 */
package app.search;

import android.view.View;

import com.evsanor.android.core.mirovik.model.HotSpotInfo;

public final class HotSpotClickListener implements View.OnClickListener {
    public final HotSpotItemHolder holder;
    public final HotSpotInfo hotSpot;

    public HotSpotClickListener(HotSpotItemHolder holder, HotSpotInfo hotSpot) {
        this.holder = holder;
        this.hotSpot = hotSpot;
    }

    @Override
    public final void onClick(View v) {
        // openHotSpot receives the hot spot stored at construction, not one read from the view.
        holder.owner.openHotSpot(hotSpot);
    }
}
