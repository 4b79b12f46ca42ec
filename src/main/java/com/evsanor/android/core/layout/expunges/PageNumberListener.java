/*
 * Records the PageNumber attribute of each Page element start, so the Expunge elements inside that
 * Page take this page number.
 */
package com.evsanor.android.core.layout.expunges;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import app.ui2.MutableRef;

public final class PageNumberListener implements StartElementListener {

    public final MutableRef<Integer> pageHolder;

    public PageNumberListener(MutableRef<Integer> pageHolder) {
        this.pageHolder = pageHolder;
    }

    public void start(Attributes attributes) {
        // A missing or non-numeric attribute throws NumberFormatException.
        Integer pageNumber = Integer.valueOf(attributes.getValue("PageNumber"));
        pageHolder.value = pageNumber;
    }
}
