package net.priletro.traceroute;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ExcludeLanFilter extends Lambda implements Function1 {
    public static final ExcludeLanFilter INSTANCE;

    static {
        INSTANCE = new ExcludeLanFilter();
    }

    ExcludeLanFilter() {
        super(1);
    }

    /**
     * Returns the negation of D applied to the region and "LAN", so pairs D reports are dropped.
     */
    public final boolean isNotLan(Pair<Integer, TraceData> it) {
        String d;
        boolean b;
        d = it.getSecond().getRegion();
        b = j.b0.m_2.D(d, "LAN", false, 2, null);
        return !b;
    }

    @Override
    public Object invoke(Object pair) {
        return Boolean.valueOf(this.isNotLan((Pair) pair));
    }
}
