/*
 * Paints one Expunge onto a canvas. Each rectangle is scaled by factor and offset by (l, t),
 * skipped when wholly off the canvas, and otherwise drawn as an optional solid border, an inner
 * fill, and the label at the top of the fill. Rects are in unscaled page units, so factor also
 * scales border width and text size.
 */
package com.evsanor.android.core.layout.expunges;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import app.di.ServiceLocator;

import device.DeviceInfo;

import model.PageSize;

public final class ExpungeRenderer {

    public static void draw(Expunge expunge, Canvas canvas, float l, float t, float factor) {

        Paint backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(expunge.fillColor);

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(expunge.borderColor);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(expunge.fontColor);
        // The number fontSize * factor / DeviceInfo.density is treated as sp and converted to
        // pixels with the app's display metrics; for example, fontSize 12, factor 1.5 and density
        // 2 give 9 sp.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                expunge.fontSize * factor / DeviceInfo.density, ServiceLocator.getInstance().appContext.getResources().getDisplayMetrics()));
        textPaint.setAntiAlias(true);

        if (expunge.rects == null) {
            return;
        }

        for (PageSize rect : expunge.rects) {
            RectF canvasBounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            RectF expungeBounds = new RectF(rect.x * factor + l, rect.y * factor + t, (rect.x + rect.width) * factor + l, (rect.y + rect.height) * factor + t);

            if (RectF.intersects(expungeBounds, canvasBounds)) {
                // The whole rect is filled with the border color first, then the fill is drawn
                // over a rect inset by 1, 2 or 3 page units (Thin, Medium, Thick), leaving a
                // border band visible. For x=10, y=20, width 100, height 50, Medium, factor 2 and
                // l=t=0, the outer box is (20,40,220,140) and the inner one (24,44,216,136).
                if (expunge.borderStyle == Expunge.BorderStyle.Solid) {
                    canvas.drawRect(expungeBounds, borderPaint);
                    int borderThickness = expunge.borderThickness.ordinal() + 1;
                    expungeBounds.set((rect.x + borderThickness) * factor + l, (rect.y + borderThickness) * factor + t
                            , (rect.x + rect.width - borderThickness) * factor + l, (rect.y + rect.height - borderThickness) * factor + t);
                }

                canvas.drawRect(expungeBounds, backgroundPaint);

                if (!TextUtils.isEmpty(expunge.label)) {
                    StaticLayout staticLayout = new StaticLayout(expunge.label, textPaint, (int) expungeBounds.width()
                            , Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);

                    // save and restore undo the translation, so later rects are drawn in
                    // untranslated coordinates.
                    canvas.save();
                    canvas.translate(expungeBounds.left, expungeBounds.top);
                    staticLayout.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }
}
