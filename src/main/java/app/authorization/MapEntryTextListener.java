/*
 * Fills a shared HashMap from the text of matching XML elements, keying each entry by that text
 * and taking the value from a MutableRef read at the element's end.
 */
package app.authorization;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.ui2.MutableRef;

import java.util.HashMap;

public final class MapEntryTextListener implements EndTextElementListener {
    public final HashMap map;
    public final MutableRef mutableRef;

    public MapEntryTextListener(HashMap hashMap, MutableRef mutableRef) {
        this.map = hashMap;
        this.mutableRef = mutableRef;
    }

    @Override
    public final void end(String str) {
        // Null or empty text adds nothing; a repeated key replaces its earlier value, e.g. text
        // "a" with the ref holding "A" stores a to A.
        if (!TextUtils.isEmpty(str)) {
            // Falls back to the key itself when no value has been set
            if (TextUtils.isEmpty((CharSequence) mutableRef.value)) {
                map.put(str, str);
            } else {
                map.put(str, (String) mutableRef.value);
            }
        }
    }
}
