/*
 * One listener class for two element kinds, chosen by mode. Mode 0 treats the target as a shared
 * reference and sets the held item's sample flag. Any other mode stores the raw text on a request
 * holder.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

import app.catalog.RequestHolder;
import app.ui2.MutableRef;

public final class SwitchingEndListener implements EndTextElementListener {

    public final Object target;
    public final int mode;

    public SwitchingEndListener(int variant, Object ctx) {
        this.mode = variant;
        this.target = ctx;
    }

    @Override
    public final void end(String str) {
        switch (this.mode) {
            case 0:
                Object value = ((MutableRef) this.target).value;
                // A null held item drops the text; only the exact text "1" gives true.
                if (value != null) {
                    MyLibraryItem item = (MyLibraryItem) value;
                    item.isSample = "1".equals(str);
                }
                return;
            default:
                ((RequestHolder) this.target).text = str;
                return;
        }
    }
}
