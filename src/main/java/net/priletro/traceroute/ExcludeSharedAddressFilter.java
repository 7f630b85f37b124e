package net.priletro.traceroute;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ExcludeSharedAddressFilter extends Lambda implements Function1 {
    public static final ExcludeSharedAddressFilter INSTANCE;

    static {
        INSTANCE = new ExcludeSharedAddressFilter();
    }

    ExcludeSharedAddressFilter() {
        super(1);
    }

    /**
     * Returns the negation of D applied to the region and "Shared Address", so pairs D reports are
     * dropped.
     */
    public final boolean isNotSharedAddress(Pair<Integer, TraceData> it) {
        String d;
        boolean b;
        d = it.getSecond().getRegion();
        b = j.b0.m_2.D(d, "Shared Address", false, 2, null);
        return !b;
    }

    @Override
    public Object invoke(Object pair) {
        return Boolean.valueOf(this.isNotSharedAddress((Pair) pair));
    }
}
