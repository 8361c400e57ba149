/*
 * Two-role callback whose constructor decides its role. Built with an m_2, it supports c(), which
 * calls persistence.c.v on the events and then c.F with the transport context and g.a() plus
 * delayMillis, in that order. Built with strings, it supports l(), which passes job name, extras,
 * delay and priority to the a7.a_2 the provider returns.
 */
package b4;

import f7.c0;

public final class j_2 implements d4.b_2.a_2, u7.a_2.a_3 {

    public final Object  owner;
    public final Object  records;
    public final Object  key;
    public final long    delayMillis;

    public j_2(m_2 service, Iterable events, v3.m_2 transportContext, long delayMillis) {
        this.owner       = service;
        this.records     = events;
        this.key         = transportContext;
        this.delayMillis = delayMillis;
    }

    public j_2(String jobName, String extras, long delay, c0 priority) {
        this.owner        = jobName;
        this.records      = extras;
        this.delayMillis  = delay;
        // The priority shares the key field with the transport context, so calling c() on an
        // instance built here fails its casts with ClassCastException.
        this.key = priority;
    }

    @Override
    public final Object c() {
        m_2 persistence = (m_2) this.owner;
        Iterable events = (Iterable) this.records;
        v3.m_2 eventInternal = (v3.m_2) this.key;

        persistence.c.v(events);
        persistence.c.F(eventInternal, persistence.g.a() + delayMillis);
        return null;
    }

    @Override
    public final void l(u7.b_2 provider) {
        String jobName = (String) this.owner;
        String extras = (String) this.records;
        c0 priority = (c0) this.key;
        a7.a_2 component = (a7.a_2) provider.get();
        component.d(jobName, extras, delayMillis, priority);
    }
}
