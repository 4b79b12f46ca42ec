/*
 * Returns a copy of the registrar's component list in the same order. Each entry whose a is
 * non-null is rebuilt with a TracedCall, named by a, in the sixth constructor slot; the other
 * fields are copied over.
 */
package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public final class TracingComponentRegistrar implements vd.g_2 {
    @Override
    public final List<vd.c_2<?>> a(ComponentRegistrar ctor) {
        List<vd.c_2<?>> componentList = ctor.getComponents();
        ArrayList<vd.c_2<?>> arrayList = new ArrayList();
        for (vd.c_2 component : componentList) {
            String name = component.a;
            vd.c_2 newComponent = component;
            // Entries with a null name are added unchanged and are not traced.
            if (name != null) {
                // Same component, but its factory runs inside a trace section named after it
                TracedCall tracedCall = new TracedCall(name, component);
                newComponent = new vd.c_2<>(name, component.b, component.c, component.d, component.e, tracedCall,
                        component.g);
            }
            arrayList.add(newComponent);
        }
        return arrayList;
    }
}
