package net.priletro.traceroute;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ExcludeBackboneFilter extends Lambda implements Function1 {
    public static final ExcludeBackboneFilter INSTANCE;

    static {
        INSTANCE = new ExcludeBackboneFilter();
    }

    ExcludeBackboneFilter() {
        super(1);
    }

    /**
     * Returns the negation of D applied to the region and "BACKBONE", so pairs D reports are
     * dropped.
     */
    public final boolean isNotBackbone(Pair<Integer, TraceData> it) {
        String d;
        boolean b;
        d = it.getSecond().getRegion();
        b = j.b0.m_2.D(d, "BACKBONE", false, 2, null);
        return !b;
    }

    @Override
    public Object invoke(Object pair) {
        return Boolean.valueOf(this.isNotBackbone((Pair) pair));
    }
}
