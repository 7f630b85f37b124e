package net.priletro.traceroute;

import kotlin.text.StringsKt;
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
     * This checks the city, not the region, negating contains against "ChinaNetcom", so pairs contains reports
     * are dropped.
     */
    public final boolean isNotChinaNetcom(Pair<Integer, TraceData> it) {
        return !StringsKt.contains(it.getSecond().getCity(), "ChinaNetcom", false);
    }

    @Override
    public Object invoke(Object pair) {
        return Boolean.valueOf(this.isNotChinaNetcom((Pair) pair));
    }
}
