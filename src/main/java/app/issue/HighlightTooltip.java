/*
 * Shows the reader's highlight tip anchored to the largest highlighted rectangle on the current
 * page. Display is allowed only when tips are enabled, the router has no child fragments and the
 * page slider is collapsed, and then the base tooltip has the final say. Refreshing works on the
 * caller's list of pending tip keys and edits it in place. The anchor search writes into the
 * screen's shared displayRect, and the highlight key is removed whenever no anchor exists or the
 * tooltip fails to become visible. The tooltip view's visibility follows the presence of the same
 * key.
 */
package app.issue;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.NewspaperView;
import com.evsanor.android.core.RouterFragment;
import com.evsanor.android.newspaperview.BaseRenderView;
import com.evsanor.android.newspaperview.DisplayRegion;
import com.evsanor.android.tooltips.ToolTipView;

import app.di.ServiceLocator;
import app.articles.ArticleSource;
import app.tooltips.TooltipBase;
import device.DeviceInfo;

import java.util.ArrayList;

public final class HighlightTooltip extends TooltipBase {
    public final NewspaperView newspaperView;

    public HighlightTooltip(NewspaperView host, Activity activity, View contentView) {
        super(activity, contentView);
        this.newspaperView = host;
    }

    @Override
    public final boolean canShow() {
        if (!ServiceLocator.getInstance().getAppConfig().features.tipsEnabled) {
            return false;
        }
        NewspaperView newspaperView = this.newspaperView;
        RouterFragment routerFragment = newspaperView.flowRouter;
        if (null != routerFragment && routerFragment.hasChildFragments()) {
            return false;
        }
        if (newspaperView.pageSlider.state.expanded) {
            return false;
        }
        return super.canShow();
    }

    @Override
    public final void updateTooltipVisibility(View view, ArrayList<String> arrayList) {
        ((ToolTipView) this.anchorView.findViewById(R.id.tipsHighlight)).setVisibility(arrayList.contains("newspaper_view_highlight_invisibility") ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void refreshTooltip(ArrayList<String> arrayList) {
        NewspaperView newspaperView = this.newspaperView;
        // Cleared first so that a rect left over from an earlier refresh cannot become the anchor.
        newspaperView.displayRect = null;
        // The app settings filter the pending list against this one key before it is tested below.
        newspaperView.appSettings.filterTips(arrayList, new String[]{"newspaper_view_highlight_invisibility"});
        if (arrayList.contains("newspaper_view_highlight_invisibility") && newspaperView.issueItem != null) {
            ArticleSource articleList = newspaperView.issueItem.articleList;
            if (articleList != null && articleList.hasArticles()) {
                BaseRenderView reader = newspaperView.currentRenderView();
                if (reader != null) {
                    reader.invalidate();
                    // Anchor the tooltip to the largest highlighted rect on screen
                    for (DisplayRegion region : reader.getDisplayBox().getRegions()) {
                        if (region != null) {
                            for (RectF candidate : (ArrayList<RectF>) region.rects) {
                                RectF box = newspaperView.displayRect;
                                // A candidate replaces the current best only if its area is
                                // strictly larger, so ties keep the earlier rect; for example,
                                // 10x20 followed by 20x10 keeps the first, and a later 30x10 (area
                                // 300) replaces it.
                                if (box != null && !(box.width() * box.height() < candidate.width() * candidate.height())) {
                                    continue;
                                }
                                newspaperView.displayRect = candidate;
                            }
                        }
                    }
                }
            }
        }
        RectF rectF = newspaperView.displayRect;
        // With no anchor rect or no articles the key is removed from the list, and the caller sees
        // that change.
        if (rectF == null || newspaperView.issueItem == null || newspaperView.issueItem.articleList == null || !newspaperView.issueItem.articleList.hasArticles()) {
            arrayList.remove("newspaper_view_highlight_invisibility");
        }
        if (arrayList.contains("newspaper_view_highlight_invisibility")) {
            ToolTipView toolTipView = (ToolTipView) this.anchorView.findViewById(R.id.tipsHighlight);
            toolTipView.getTextView().setMaxWidth(DeviceInfo.dpToPx(300));
            toolTipView.getTextView().setText(newspaperView.getString(R.string.tips_newspaperview_highlight) + "\n" + newspaperView.getString(R.string.tips_newspaperview_long_tap));
            // The top of the allowed area is the default action bar height minus 5 dp; for
            // example, at density 2.0 with a 112 px bar the top is 112 - 10 = 102 px.
            int actionBarSize = (int) (newspaperView.getResources().getDimensionPixelOffset(androidx.appcompat.R.dimen.abc_action_bar_default_height_material) - (DeviceInfo.density * 5.0f));
            Rect rect = new Rect(0, actionBarSize, newspaperView.windowRoot.getWidth(), newspaperView.windowRoot.getHeight());
            // A bottom toolbar lifts the lower edge by 25 dp, which is 50 px at density 2.0.
            if (newspaperView.appSettings.showBottomToolbar) {
                rect.bottom = (int) (rect.bottom - DeviceInfo.density * 25.0f);
            }
            ArrayList arrayList2 = new ArrayList();
            RectF rectF2 = newspaperView.displayRect;
            if (rectF2 != null) {
                // All Placement values are passed, so the choice of placement is left to the
                // tooltip view.
                toolTipView.show(arrayList2, new Rect((int) rectF2.left, (int) rectF2.top, (int) rectF2.right, (int) rectF2.bottom), rect, ToolTipView.Placement.values());
            }
            // If the view did not become visible, the key is removed so the list no longer reports
            // the tip as pending.
            if (!(toolTipView.getVisibility() == View.VISIBLE)) {
                arrayList.remove("newspaper_view_highlight_invisibility");
            }
        }
    }
}
