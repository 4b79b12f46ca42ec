/*
 * A SAX start-element listener. At each start it stores a fresh IssueDateInfo in the shared
 * MutableRef, fills it through IssueDateInfoParser.parseAttributes, and appends the ref's
 * resulting value to issues. The list grows by one entry per element, in document order.
 */
package app.catalog;

import android.sax.StartElementListener;

import app.ui2.MutableRef;

import com.evsanor.android.core.catalog.IssueDateInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class IssueDateListenerAlt implements StartElementListener {
    public final MutableRef parser;
    public final List issues;

    public IssueDateListenerAlt(MutableRef ref, ArrayList list) {
        this.parser = ref;
        this.issues = list;
    }

    @Override
    public final void start(Attributes attributes) {
        IssueDateInfo info = new IssueDateInfo();
        MutableRef ref = this.parser;
        // The previous element's info is replaced here. The ref only tracks the element being
        // parsed now.
        ref.value = info;
        IssueDateInfoParser.parseAttributes(ref, attributes);
        IssueDateInfo parsed = (IssueDateInfo) ref.value;
        this.issues.add(parsed);
    }
}
