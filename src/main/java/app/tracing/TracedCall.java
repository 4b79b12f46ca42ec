/*
 * Calls the delegate's f with the same invocation inside an android.os.Trace section named
 * sectionName. The finally block closes the section even when the call throws.
 */
package app.tracing;

import android.os.Trace;

public final class TracedCall implements vd.f_2 {
    public final String sectionName;

    public final vd.c_2 delegate;

    public TracedCall(String sectionName, vd.c_2 delegate) {
        this.sectionName = sectionName;
        this.delegate = delegate;
    }

    @Override
    public final Object a(vd.u_2 invocation) {
        String s = this.sectionName;
        vd.c_2 c = this.delegate;
        try {
            Trace.beginSection(s);
            return c.f.a(invocation);
        } finally {
            Trace.endSection();
        }
    }
}
