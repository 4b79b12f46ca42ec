/*
 * On each Rect element end, parses its text with PageSize.parse and appends the result to the
 * Expunge most recently started, which ExpungeStartListener stores in the shared holder.
 */
package com.evsanor.android.core.layout.expunges;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

import model.PageSize;

public final class RectTextListener implements EndTextElementListener {

    public final MutableRef<Expunge> expungeHolder;

    public RectTextListener(MutableRef<Expunge> expungeHolder) {
        this.expungeHolder = expungeHolder;
    }

    public void end(String coordinates) {
        Expunge expunge = expungeHolder.value;
        PageSize rect = PageSize.parse(coordinates);
        expunge.rects.add(rect);
    }
}
