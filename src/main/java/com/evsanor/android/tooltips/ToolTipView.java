package com.evsanor.android.tooltips;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A tip's bubble: its text, placed next to the screen area it tells of. It lies in a layout over
 * the whole window, so the areas it is given are in window coordinates.
 */
public class ToolTipView extends FrameLayout {

    /** Where the bubble may go, as seen from the area it points at. */
    public enum Placement {BOTTOM, TOP, RIGHT, LEFT}

    private final TextView textView;

    public ToolTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        if (a.hasValue(0)) {
            textView.setTextColor(a.getColorStateList(0));
        }
        a.recycle();
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Places the bubble next to anchor in the first of placements where it fits inside bounds and
     * covers none of the areas in avoid, and shows it; where it fits nowhere it is hidden (GONE).
     */
    public void show(List<Rect> avoid, Rect anchor, Rect bounds, Placement[] placements) {
        measure(MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.AT_MOST));
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        for (Placement placement : placements) {
            int left;
            int top;
            switch (placement) {
                case BOTTOM: left = anchor.centerX() - w / 2; top = anchor.bottom; break;
                case TOP: left = anchor.centerX() - w / 2; top = anchor.top - h; break;
                case RIGHT: left = anchor.right; top = anchor.centerY() - h / 2; break;
                default: left = anchor.left - w; top = anchor.centerY() - h / 2; break;
            }
            // Slid along its side to stay inside the bounds where it can.
            if (placement == Placement.BOTTOM || placement == Placement.TOP) {
                left = Math.max(bounds.left, Math.min(left, bounds.right - w));
            } else {
                top = Math.max(bounds.top, Math.min(top, bounds.bottom - h));
            }
            Rect box = new Rect(left, top, left + w, top + h);
            if (!bounds.contains(box) || intersectsAny(box, avoid)) {
                continue;
            }
            setX(left);
            setY(top);
            setVisibility(VISIBLE);
            return;
        }
        setVisibility(GONE);
    }

    private static boolean intersectsAny(Rect box, List<Rect> avoid) {
        for (Rect r : avoid) {
            if (Rect.intersects(box, r)) {
                return true;
            }
        }
        return false;
    }
}
