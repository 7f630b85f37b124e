package net.priletro.traceroute;

import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ExcludeChinaUnicomFilter extends Lambda implements Function1 {
    public static final ExcludeChinaUnicomFilter INSTANCE;

    static {
        INSTANCE = new ExcludeChinaUnicomFilter();
    }

    ExcludeChinaUnicomFilter() {
        super(1);
    }

    /**
     * This checks the city, not the region, negating contains against "ChinaUnicom", so pairs contains reports
     * are dropped.
     */
    public final boolean isNotChinaUnicom(Pair<Integer, TraceData> it) {
        return !StringsKt.contains(it.getSecond().getCity(), "ChinaUnicom", false);
    }

    @Override
    public Object invoke(Object pair) {
        return Boolean.valueOf(this.isNotChinaUnicom((Pair) pair));
    }
}
