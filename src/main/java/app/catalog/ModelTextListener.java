/*
 * Copies an element's text into the shared parser's model field when the element ends; the start
 * callback does nothing.
 */
package app.catalog;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

public final class ModelTextListener implements TextElementListener {
    public final AccountDevicesParser target;

    public ModelTextListener(AccountDevicesParser parserState) {
        this.target = parserState;
    }

    @Override
    public final void end(String text) {
        this.target.model = text;
    }

    @Override
    public final void start(Attributes attributes) {
    }
}
