package model;

import android.graphics.RectF;

/** A block of an article's text and its area on the page, in page units. */
public class TextBlock {
    public final String text;
    public final RectF bounds;

    public TextBlock(String text, RectF bounds) {
        this.text = text;
        this.bounds = bounds;
    }

    public RectF getBounds() {
        return bounds;
    }
}
