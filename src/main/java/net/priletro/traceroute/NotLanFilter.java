package net.priletro.traceroute;

final class NotLanFilter extends j.w.c.l_2 implements j.w.b.l_2<j.i_2<? extends Integer, ? extends TraceData>, Boolean> {
    public static final NotLanFilter instance = new NotLanFilter();

    NotLanFilter() {
        super(1);
    }

    @Override // j.w.b.l_2
    public Boolean o(j.i_2<? extends Integer, ? extends TraceData> it) {
        return Boolean.valueOf(accepts((j.i_2<Integer, TraceData>) it));
    }

    /**
     * Checks the region, not the city. Entries whose region matches this text are rejected.
     */
    public final boolean accepts(j.i_2<Integer, TraceData> it) {
        j.w.c.k_2.f(it, "it");
        return !j.b0.m_2.D(it.d().getRegion(), "局域网", false, 2, null);
    }
}
