/*
 * Runs the registration's f factory inside an Android trace section named after the component, and
 * ends the section in finally, so it is closed even when creation throws.
 */
package app.tracing;

import android.os.Trace;

import x6.c_2;

public final class TracingComponentFactory implements x6.e_2 {
    public final String name;
    public final x6.b_2 registration;

    public TracingComponentFactory(String name, x6.b_2 registration) {
        this.name = name;
        this.registration = registration;
    }

    @Override
    public Object k(c_2 container) {
        try {
            Trace.beginSection(name);
            return registration.f.k(container);
        } finally {
            Trace.endSection();
        }
    }
}
