package net.priletro.traceroute;

final class NotChinaTelecomFilter extends j.w.c.l_2 implements j.w.b.l_2<j.i_2<? extends Integer, ? extends TraceData>, Boolean> {
    public static final NotChinaTelecomFilter instance = new NotChinaTelecomFilter();

    NotChinaTelecomFilter() {
        super(1);
    }

    @Override // j.w.b.l_2
    public Boolean o(j.i_2<? extends Integer, ? extends TraceData> it) {
        return Boolean.valueOf(accepts((j.i_2<Integer, TraceData>) it));
    }

    /**
     * Rejects entries whose city matches "ChinaTelecom" under j.b0.m_2.D. Accepts all others.
     */
    public final boolean accepts(j.i_2<Integer, TraceData> it) {
        j.w.c.k_2.f(it, "it");
        return !j.b0.m_2.D(it.d().getCity(), "ChinaTelecom", false, 2, null);
    }
}
