/*
 * A SAX start-element listener that builds one IssueDateInfo per matching element. At each start
 * it puts a fresh info into the shared MutableRef and lets IssueDateInfoParser.parseAttributes
 * fill it from the attributes. It then appends whatever the ref holds to the issues list.
 */
package app.catalog;

import android.sax.StartElementListener;

import app.ui2.MutableRef;

import com.evsanor.android.core.catalog.IssueDateInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class IssueDateListener implements StartElementListener {
    public final MutableRef parser;
    public final List issues;

    public IssueDateListener(MutableRef ref, ArrayList list) {
        this.parser = ref;
        this.issues = list;
    }

    @Override
    public final void start(Attributes attributes) {
        IssueDateInfo info = new IssueDateInfo();
        MutableRef ref = this.parser;
        // The ref is overwritten at every start, so after this it points at the newest element's
        // info.
        ref.value = info;
        IssueDateInfoParser.parseAttributes(ref, attributes);
        // Read back from the ref rather than using info, so the list gets whatever the ref holds
        // once parsing is done.
        IssueDateInfo parsed = (IssueDateInfo) ref.value;
        this.issues.add(parsed);
    }
}
