/*
 * Deferred callback whose c() passes the stored event, together with the sum of service.g.a() and
 * delayMillis, to service.c.F, then returns null.
 */
package b4;

public final class f implements d4.b_2.a_2 {
    public final m_2 service;
    public final v3.m_2 event;
    public final long delayMillis;

    public f(m_2 service, v3.m_2 event, long delayMillis) {
        this.service = service;
        this.event = event;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object c() {
        this.service.c.F(this.event, this.service.g.a() + this.delayMillis);
        return null;
    }
}
