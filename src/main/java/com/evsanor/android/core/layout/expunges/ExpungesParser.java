/*
 * Wires android.sax listeners under the given expunges element, with all children in the same
 * namespace. Each Page start records its page number, each Expunge start inside it creates an
 * Expunge, each Rect text inside that adds a rectangle, and the end of the whole element hands the
 * list to ExpungeSaver. Two MutableRef holders carry the current page and the current Expunge
 * between these listeners.
 */
package com.evsanor.android.core.layout.expunges;

import android.sax.Element;

import java.util.ArrayList;

import app.ui2.MutableRef;

import app.dradavo.MyLibraryItem;

public final class ExpungesParser {

    public final ArrayList<Expunge> expunges = new ArrayList();

    public ExpungesParser(MyLibraryItem libraryItem, Element expungesPageElement) {
        Element expungesElement = expungesPageElement;
        expungesElement.setEndElementListener(new ExpungeSaver(this, libraryItem));
        MutableRef pageHolder = new MutableRef();
        MutableRef expungeHolder = new MutableRef();

        Element pageElement = expungesElement.getChild("http://tempuri.org/", "Page");
        pageElement.setStartElementListener(new PageNumberListener(pageHolder));

        Element expungeElement = pageElement.getChild("http://tempuri.org/", "Expunge");
        expungeElement.setStartElementListener(new ExpungeStartListener(this, expungeHolder, libraryItem, pageHolder));

        Element rectElement = expungeElement.getChild("http://tempuri.org/", "Rect");
        rectElement.setEndTextElementListener(new RectTextListener(expungeHolder));
    }
}
