/*
 * Builds an Expunge from the attributes of each Expunge element start. It tags the Expunge with
 * the library item row id and with the page number from the enclosing Page element, then adds it
 * to the parser's list at once. It also publishes the object through expungeHolder, so
 * RectTextListener can append the rectangles that follow.
 */
package com.evsanor.android.core.layout.expunges;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import app.ui2.MutableRef;

import app.dradavo.MyLibraryItem;

public final class ExpungeStartListener implements StartElementListener {

    public final ExpungesParser parser;
    public final MutableRef<Expunge> expungeHolder;
    public final MyLibraryItem libraryItem;
    public final MutableRef<Integer> pageHolder;

    public ExpungeStartListener(ExpungesParser parser, MutableRef<Expunge> expungeHolder, MyLibraryItem libraryItem, MutableRef<Integer> pageHolder) {
        this.parser = parser;
        this.expungeHolder = expungeHolder;
        this.libraryItem = libraryItem;
        this.pageHolder = pageHolder;
    }

    public void start(Attributes attributes) {
        Expunge expunge = new Expunge();
        expungeHolder.value = expunge;
        expunge.libraryItemId = libraryItem.rowId;
        expunge.pageNumber = pageHolder.value;
        expunge.label = attributes.getValue("Label");
        // A missing or non-numeric numeric attribute throws NumberFormatException, and each enum
        // attribute must spell a constant exactly, such as Solid or Thick.
        expunge.labelOrientation = Integer.parseInt(attributes.getValue("LabelOrientation"));
        expunge.fontName = attributes.getValue("FontName");
        expunge.fontSize = Integer.parseInt(attributes.getValue("FontSize"));
        // OR-ing 0xFF000000 forces full alpha: "16711680" (0xFF0000) becomes 0xFFFF0000, opaque
        // red.
        expunge.fontColor = Integer.parseInt(attributes.getValue("FontColor")) | 0xFF000000;
        expunge.borderStyle = Expunge.BorderStyle.valueOf(attributes.getValue("BorderStyle"));
        expunge.borderThickness = Expunge.BorderThickness.valueOf(attributes.getValue("BorderThickness"));
        expunge.borderColor = Integer.parseInt(attributes.getValue("BorderColor")) | 0xFF000000;
        expunge.fillColor = Integer.parseInt(attributes.getValue("FillColor")) | 0xFF000000;
        parser.expunges.add(expunge);
    }
}
