/*
 * Keeps the first non-empty text seen for an element in a shared reference; once the holder has
 * text, later occurrences are ignored.
 */
package app.dradavo;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.ui2.MutableRef;

public final class FirstNonEmptyListener implements EndTextElementListener {

    public final MutableRef holder;

    public FirstNonEmptyListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        MutableRef ref = this.holder;
        // Null and empty both count as unset, so an earlier empty value can still be replaced.
        if (TextUtils.isEmpty((CharSequence) ref.value)) {
            ref.value = str;
        }
    }
}
