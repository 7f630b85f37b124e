package net.priletro.traceroute;

final class NotChinaMobileSpacedFilter extends j.w.c.l_2 implements j.w.b.l_2<j.i_2<? extends Integer, ? extends TraceData>, Boolean> {
    public static final NotChinaMobileSpacedFilter instance = new NotChinaMobileSpacedFilter();

    NotChinaMobileSpacedFilter() {
        super(1);
    }

    @Override // j.w.b.l_2
    public Boolean o(j.i_2<? extends Integer, ? extends TraceData> it) {
        return Boolean.valueOf(accepts((j.i_2<Integer, TraceData>) it));
    }

    /**
     * The pattern keeps a space between its two parts. City text is checked against it exactly as
     * written.
     */
    public final boolean accepts(j.i_2<Integer, TraceData> it) {
        j.w.c.k_2.f(it, "it");
        return !j.b0.m_2.D(it.d().getCity(), "中国 移动", false, 2, null);
    }
}
