/*
 * Rebuilds the components listed by a ComponentRegistrar so that each named one creates its
 * instance through TracingComponentFactory. Components without a name are passed through as they
 * are, and the returned list keeps the input order.
 */
package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public final class TracingComponentRegistrar implements x6.f {
    @Override
    public List<x6.b_2<?>> b(ComponentRegistrar registrar) {
        ArrayList wrapped = new ArrayList();
        List<x6.b_2<?>> components = registrar.getComponents();
        int size = components.size();
        for (int i = 0; i < size; i++) {
            x6.b_2<?> component = components.get(i);
            String name = component.a;
            if (name != null) {
                TracingComponentFactory factory = new TracingComponentFactory(name, component);
                // The copy passes the original's b, c, d, e and g unchanged, with the wrapper in
                // the sixth position; the wrapper still calls the original's f, so creation
                // behaves the same apart from tracing.
                component = new x6.b_2<>(name, component.b, component.c, component.d, component.e, factory, component.g);
            }
            wrapped.add(component);
        }
        return wrapped;
    }
}
