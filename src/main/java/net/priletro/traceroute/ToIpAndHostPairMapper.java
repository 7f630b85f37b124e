package net.priletro.traceroute;

final class ToIpAndHostPairMapper extends j.w.c.l_2<j.i_2<? extends Integer, ? extends TraceData>> implements j.w.b.l_2<TraceItem, j.i_2<? extends Integer, ? extends TraceData>> {
    public static final ToIpAndHostPairMapper instance = new ToIpAndHostPairMapper();

    ToIpAndHostPairMapper() {
        super(1);
    }

    @Override // j.w.b.l_2
    public final j.i_2<Integer, TraceData> o(TraceItem traceItem) {
        j.w.c.k_2.f(traceItem, "it");
        Integer hop = traceItem.getHop();
        TraceData data = traceItem.getData();
        // Data is passed to j.w.c.k_2.d before pairing. HasTargetFilter keeps only items whose
        // data is non-null.
        j.w.c.k_2.d(data);
        return j.n.a(hop, data);
    }
}
