package net.priletro.traceroute;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ExcludeChinaNetcomFilter extends Lambda implements Function1 {
    public static final ExcludeChinaNetcomFilter INSTANCE;

    static {
        INSTANCE = new ExcludeChinaNetcomFilter();
    }

    ExcludeChinaNetcomFilter() {
        super(1);
    }

    /**
     * This checks the city, not the region, negating D against "ChinaNetcom", so pairs D reports
     * are dropped.
     */
    public final boolean isNotChinaNetcom(Pair<Integer, TraceData> it) {
        String d;
        boolean b;
        d = it.getSecond().getCity();
        b = j.b0.m_2.D(d, "ChinaNetcom", false, 2, null);
        return !b;
    }

    @Override
    public Object invoke(Object pair) {
        return Boolean.valueOf(this.isNotChinaNetcom((Pair) pair));
    }
}
