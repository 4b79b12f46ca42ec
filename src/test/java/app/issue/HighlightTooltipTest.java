/*
 * Opens NewspaperView on issue 9002 of 2026-12-09 and drives its tooltipHelper directly. First it
 * checks that loading marks the tip as tried without showing it; then it clears the mark, gives
 * page 0 an article and a region of two rectangles, schedules a show and expects the popup,
 * displayRect set to the larger rectangle and both tip texts; finally it hides, reschedules and
 * expects nothing. The TIP preference is shared across these steps and is removed in finally, so
 * later tests start without it.
 */
package app.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.content.Intent;
import android.graphics.RectF;
import android.view.View;

import com.evsanor.android.NewspaperView;
import com.evsanor.android.newspaperview.DisplayRegion;
import com.evsanor.android.oem.Main;
import com.evsanor.android.tooltips.ToolTipView;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import model.Article;
import testing.AppStart;

/**
 * The page reader's highlight tip (NewspaperView's tooltipHelper): tried as the issue's pages load,
 * it is dropped while no article of the page is highlighted; with highlighted articles it comes up
 * once, pointing at the largest highlighted area, with the highlight and long-tap texts.
 */
@RunWith(RobolectricTestRunner.class)
public class HighlightTooltipTest {

    /**
     * Preference key the helper sets to true once it has tried the tip; while it is true, a new
     * scheduleShow leaves the popup down.
     */
    private static final String TIP = "tip_shown_newspaper_view_highlight_invisibility";

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void theHighlightTipPointsAtTheLargestHighlightedArticle() throws Exception {
        Main main = AppStart.launch().get();
        Intent intent = appStart.readerIntent(main, "9002", "2026-12-09");
        assertNotNull("the reader is started", intent);
        ActivityController<NewspaperView> controller = Robolectric.buildActivity(NewspaperView.class, intent).setup();
        NewspaperView reader = controller.get();
        try {
            settle(() -> reader.renderView != null && reader.renderView.getCurrentPage() != null, 100);
            // A condition that is never true makes settle run all 50 rounds, letting delayed work
            // from the page load finish.
            settle(() -> false, 50);
            assertTrue("the tip is a HighlightTooltip", reader.tooltipHelper instanceof HighlightTooltip);
            // The flag is true even though nothing was shown: trying the tip with no highlighted
            // article still marks it.
            assertTrue("the tip was tried as the pages loaded", reader.appSettings.preferences.getBoolean(TIP, false));
            assertFalse("no highlighted article: no tip", reader.tooltipHelper.popup.isShowing());

            // the page gets an article, highlighted in two areas; the tip is tried again
            reader.appSettings.preferences.edit().remove(TIP).commit();
            // Adds an empty Article to the first page of the issue's article list, so the page now
            // has an article to highlight.
            reader.issueItem.articleList.getPages(false).get(0).articles.add(new Article());
            DisplayRegion region = new DisplayRegion(null);
            RectF small = new RectF(20, 100, 60, 140);
            // Areas: small is 40 by 40 = 1600, large is 200 by 80 = 16000, so the tip must pick
            // large.
            RectF large = new RectF(40, 300, 240, 380);
            region.rects.addAll(Arrays.asList(small, large));
            reader.renderView.getDisplayBox().setRegions(Arrays.asList(region));
            // A zero delay lets the show run within the next settle rounds.
            reader.tooltipHelper.scheduleShow(0L);
            settle(() -> reader.tooltipHelper.popup.isShowing(), 20);
            assertTrue("the tip comes up", reader.tooltipHelper.popup.isShowing());
            // RectF.equals compares the four coordinates, so any rectangle with large's bounds
            // passes.
            assertEquals("it points at the largest area", large, reader.displayRect);
            ToolTipView tip = reader.tooltipHelper.anchorView.findViewById(R.id.tipsHighlight);
            assertEquals(View.VISIBLE, tip.getVisibility());
            // The two strings are joined by a single newline in the tip's TextView.
            assertEquals(reader.getString(R.string.tips_newspaperview_highlight) + "\n" + reader.getString(R.string.tips_newspaperview_long_tap),
                    tip.getTextView().getText().toString());

            // shown once: a later try leaves it be
            reader.tooltipHelper.hideAfter(0L);
            // Hidden first, so the check at 368 can only pass if the new try leaves the popup
            // down.
            settle(() -> !reader.tooltipHelper.popup.isShowing(), 10);
            reader.tooltipHelper.scheduleShow(0L);
            settle(() -> false, 5);
            // TIP was not removed after the show above, so the helper still finds it set.
            assertFalse("the tip comes up only once", reader.tooltipHelper.popup.isShowing());
        } finally {
            // Run even when an assertion fails: the popup is hidden and the flag removed before
            // the activity is destroyed.
            reader.tooltipHelper.hideAfter(0L);
            settle(() -> false, 2);
            reader.appSettings.preferences.edit().remove(TIP).commit();
            controller.pause().stop().destroy();
        }
    }
}
