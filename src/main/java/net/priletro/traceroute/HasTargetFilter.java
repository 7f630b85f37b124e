package net.priletro.traceroute;

final class HasTargetFilter extends j.w.c.l_2 implements j.w.b.l_2<TraceItem, Boolean> {
    public static final HasTargetFilter instance = new HasTargetFilter();

    HasTargetFilter() {
        super(1);
    }

    @Override // j.w.b.l_2
    public Boolean o(TraceItem traceItem) {
        return Boolean.valueOf(accepts(traceItem));
    }

    /**
     * Keeps only items with non-null data, which ToIpAndHostPairMapper later passes to
     * j.w.c.k_2.d.
     */
    public final boolean accepts(TraceItem traceItem) {
        j.w.c.k_2.f(traceItem, "it");
        return traceItem.getData() != null;
    }
}
