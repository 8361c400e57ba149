package app.tracing;

import android.os.Trace;

import x6.c_2;

public final class TracingComponentFactory implements x6.e_2 {
    public final String name;
    public final x6.b_2 registration;

    public TracingComponentFactory(String str, x6.b_2 delegate) {
        this.name = str;
        this.registration = delegate;
    }

    /**
     * Trace sections nest per thread, so the end call sits in finally to close the section even
     * when the delegate throws.
     */
    @Override
    public Object k(c_2 container) {
        String str = this.name;
        x6.b_2 delegate = this.registration;
        try {
            Trace.beginSection(str);
            return delegate.f.k(container);
        } finally {
            Trace.endSection();
        }
    }
}
