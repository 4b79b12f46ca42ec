/*
 * One listener class for two element kinds, chosen by mode. Mode 0 treats the target as a shared
 * reference and sets the held item's external flag. Any other mode sets the request holder's flag.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

import app.catalog.RequestHolder;
import app.ui2.MutableRef;

public final class SwitchingFlagListener implements EndTextElementListener {

    public final Object target;
    public final int mode;

    public SwitchingFlagListener(int variant, Object ctx) {
        this.mode = variant;
        this.target = ctx;
    }

    @Override
    public final void end(String text) {
        switch (this.mode) {
            case 0:
                Object value = ((MutableRef) this.target).value;
                // A null held item drops the text; in both modes only the exact text "1" gives
                // true.
                if (value != null) {
                    MyLibraryItem item = (MyLibraryItem) value;
                    item.isExternal = "1".equals(text);
                }
                return;
            default:
                ((RequestHolder) this.target).flag = "1".equals(text);
                return;
        }
    }
}
