/*
 * Data holder for one expunge: its page, label and text style, border and fill colors, owning
 * library item row id, and the rectangles it covers.
 */
package com.evsanor.android.core.layout.expunges;

import java.util.ArrayList;
import java.util.List;

import model.PageSize;

public final class Expunge {

    /**
     * Both enums are stored in the database by ordinal, so the order of their constants must not
     * change.
     */
    public enum BorderStyle { None, Solid }

    public enum BorderThickness { Thin, Medium, Thick }

    public int pageNumber;

    public String label;

    public int labelOrientation;

    public String fontName;

    public int fontSize;

    public int fontColor;

    public BorderStyle borderStyle;

    public BorderThickness borderThickness;

    public int borderColor;

    public int fillColor;

    public long libraryItemId;

    public List<PageSize> rects = new ArrayList();

}
