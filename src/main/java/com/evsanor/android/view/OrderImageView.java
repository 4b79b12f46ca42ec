/*
 * An image view that starts invisible and becomes visible once an image is set through
 * setImageBitmap or setImageResource. Each of those calls notifies the registered listener and
 * posts a delayed f_2 task. A flat overlay-colour bitmap can stand in for a missing image, and
 * hasPlaceholderImage recognises it by identity. In MATRIX scale mode the image is scaled to the
 * frame width on every frame change. Layout copies this view's left edge and width onto the
 * optional header and footer views.
 */
package com.evsanor.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.login.f_2;
import com.nacion2.xalokpaper2.R;

import app.issue.ThemeAttrIds;
import n3.ColorResources;

/**
 * Simple image view that supports two special features:
 *      - can show a placeholder bitmap filled with the overlay colour
 *      - calls listener when image set
 */
public class OrderImageView extends AppCompatImageView {

    public static final int DEFAULT_FLAG = 0;

    public View headerView;
    public View footerView;

    public OnImageSetListener listener;
    public Bitmap overlayBitmap;

    public interface OnImageSetListener {
        void onImageSet(OrderImageView view);
    }

    public OrderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
        // The flag is read at index DEFAULT_FLAG of the styled attribute array.
        TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrIds.orderImageViewAttrs);
        if (a.getBoolean(DEFAULT_FLAG, false)) {
            // This calls super directly, so the view stays INVISIBLE, the listener is not notified
            // and no delayed task is posted.
            super.setImageBitmap(createOverlayBitmap(200, 200));
        }
        a.recycle();
    }

    public void setEmptyImage(int width, int height) {
        setImageBitmap(createOverlayBitmap(width, height));
    }

    public final Bitmap createOverlayBitmap(int width, int height) {
        // RGB_565 has no alpha channel, so the placeholder is fully opaque. The new bitmap
        // replaces the stored reference, so only the most recent one counts as a placeholder.
        overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(overlayBitmap);
        int overlayColor = ColorResources.Compat.getColor(this.getContext(), R.color.colorOverlays);
        // The background gets the same colour, so areas the bitmap does not cover match the
        // placeholder.
        setBackgroundColor(overlayColor);
        canvas.drawColor(overlayColor);

        return overlayBitmap;
    }

    @Override
    public final boolean setFrame(int l, int t, int r, int b) {
        // This is guarded on intrinsic width above zero so the division below cannot divide by
        // zero.
        if (getScaleType() == ScaleType.MATRIX && getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
            Matrix matrix = getImageMatrix();
            // The image is scaled to fill the frame width, with the same factor used vertically.
            // For example, a 1080 px frame and a 540 px drawable give a scale of 2.0, so height
            // doubles too.
            float scale = (r - l) / (float)getDrawable().getIntrinsicWidth();
            matrix.setScale(scale, scale, 0, 0);
            setImageMatrix(matrix);
        }
        // The matrix is set before super applies the new bounds, so the first draw at the new size
        // already uses it.
        return super.setFrame(l, t, r, b);
    }

    public final boolean hasPlaceholderImage() {
        if (getDrawable() == null) return true;
        if (!(getDrawable() instanceof BitmapDrawable)) return false;
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        if (bitmapDrawable.getBitmap() == null) return true;
        // This is a reference comparison. A different bitmap with identical pixels returns false.
        if (overlayBitmap != null && bitmapDrawable.getBitmap() == overlayBitmap) return true;
        return false;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setVisibility(VISIBLE);
        super.setImageBitmap(bm);
        if (listener != null) {
            listener.onImageSet(this);
        }
        // The delayed task is posted after the listener has run synchronously.
        postDelayed(new f_2(1, this), 100L);
    }

    @Override
    public void setImageResource(int resId) {
        setVisibility(VISIBLE);
        super.setImageResource(resId);
        if (listener != null) {
            listener.onImageSet(this);
        }
        postDelayed(new f_2(1, this), 100L);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Nothing is done when the width is zero, such as before the first real measure.
        if (changed && (right - left) > 0 ) {
            // The header's layout params must be RelativeLayout.LayoutParams, or the casts below
            // throw.
            if (headerView != null) {
                ((RelativeLayout.LayoutParams) headerView.getLayoutParams()).leftMargin = left;
                ((RelativeLayout.LayoutParams) headerView.getLayoutParams()).width = (right - left);
                headerView.requestLayout();
            }
            if (footerView != null) {
                ((RelativeLayout.LayoutParams) footerView.getLayoutParams()).leftMargin = left;
                ((RelativeLayout.LayoutParams) footerView.getLayoutParams()).width = (right - left);
                footerView.requestLayout();
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // The listener is dropped on detach, so it must be set again after the view is reattached.
        listener = null;
        super.onDetachedFromWindow();
    }

    public void setListener(OnImageSetListener listener) {
        this.listener = listener;
    }
}
