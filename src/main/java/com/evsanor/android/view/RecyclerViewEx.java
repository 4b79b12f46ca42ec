/*
 * A RecyclerView with an optional gallery mode. In gallery mode the drawing order is reversed, and
 * touch hit-testing checks the neighbours of the touched child first, using hit rectangles trimmed
 * by the item padding. Layout exceptions of two kinds are logged instead of thrown.
 * SizeChangeListener turns layout changes into size-change callbacks when the size is non-empty.
 */
package com.evsanor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

public class RecyclerViewEx extends RecyclerView {

    public final Rect hitRect = new Rect();
    public boolean galleryMode;
    public int itemPadding;

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // In gallery mode children are drawn in reverse order
    @Override
    public final int getChildDrawingOrder(int childCount, int i) {
        if (!galleryMode || i < 0) {
            return super.getChildDrawingOrder(childCount, i);
        }

        // With three children, drawing index 0 maps to child 2 and index 2 to child 0. The first
        // child is drawn last and appears on top.
        return childCount - i - 1;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            Logger.error(e);
        }
    }

    @Override
    public final View findChildViewUnder(float x, float y) {
        View v = super.findChildViewUnder(x, y);
        if (!galleryMode || v == null || getChildCount() <= 1) {
            return v;
        }

        int index = indexOfChild(v);
        int childCount = getChildCount();

        // The previous child is checked first, then the next, then the found child itself.
        final int[] positions = new int[] {index - 1, index + 1, index};
        for (int i : positions) {
            if (i < 0 || i >= childCount) continue;
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) continue;
            child.getHitRect(hitRect);
            // The absolute value is used, so a negative padding of -20 still trims 20 px from each
            // side.
            hitRect.left = hitRect.left + Math.abs(itemPadding);
            hitRect.right = hitRect.right - Math.abs(itemPadding);
            if (hitRect.contains((int)x, (int)y)) {
                return child;
            }
        }

        // If no trimmed rectangle contains the point, the platform's own result is returned.
        return v;
    }

    public void setGalleryMode(boolean galleryMode, int extraHorizontalPadding) {
        this.galleryMode = galleryMode;
        this.itemPadding = extraHorizontalPadding;
        // The custom order in getChildDrawingOrder is only consulted while this is enabled.
        setChildrenDrawingOrderEnabled(galleryMode);
    }

    public int getItemHorizontalPadding() {
        return itemPadding;
    }

    public abstract static class SizeChangeListener implements OnLayoutChangeListener {

        @Override
        public final void onLayoutChange(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
            // This fires only when width or height changed and the new size is positive both ways.
            // For example, 100x50 to 100x60 fires, but collapsing to 0x0 does not.
            if ((t - b != oldt - oldb || l - r != oldl - oldr) && (r - l > 0 && b - t > 0)) {
                onSizeChanged();
            }
        }

        public abstract void onSizeChanged();
    }
}
