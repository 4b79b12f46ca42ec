/*
 * Stores the display-service-name attribute of each matching XML start element in a shared
 * MutableRef. Later matches overwrite earlier ones, and an absent attribute stores null.
 */
package app.authorization;

import android.sax.StartElementListener;

import app.ui2.MutableRef;

import org.xml.sax.Attributes;

public final class DisplayNameListener implements StartElementListener {
    public final MutableRef mutableRef;

    public DisplayNameListener(MutableRef mutableRef) {
        this.mutableRef = mutableRef;
    }

    @Override
    public final void start(Attributes attributes) {
        mutableRef.value = attributes.getValue("display-service-name");
    }
}
