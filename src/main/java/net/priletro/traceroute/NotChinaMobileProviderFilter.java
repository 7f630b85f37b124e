package net.priletro.traceroute;

final class NotChinaMobileProviderFilter extends j.w.c.l_2 implements j.w.b.l_2<j.i_2<? extends Integer, ? extends TraceData>, Boolean> {
    public static final NotChinaMobileProviderFilter instance = new NotChinaMobileProviderFilter();

    NotChinaMobileProviderFilter() {
        super(1);
    }

    @Override // j.w.b.l_2
    public Boolean o(j.i_2<? extends Integer, ? extends TraceData> it) {
        return Boolean.valueOf(accepts((j.i_2<Integer, TraceData>) it));
    }

    /**
     * Performs the same test as NotChinaMobileFilter. Both check the city against "ChinaMobile".
     */
    public final boolean accepts(j.i_2<Integer, TraceData> it) {
        j.w.c.k_2.f(it, "it");
        return !j.b0.m_2.D(it.d().getCity(), "ChinaMobile", false, 2, null);
    }
}
