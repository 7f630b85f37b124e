package net.priletro.traceroute;

import kotlin.text.StringsKt;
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
     * Returns the negation of contains applied to the region and "LAN", so pairs contains reports are dropped.
     */
    public final boolean isNotLan(Pair<Integer, TraceData> it) {
        return !StringsKt.contains(it.getSecond().getRegion(), "LAN", false);
    }

    @Override
    public Object invoke(Object pair) {
        return Boolean.valueOf(this.isNotLan((Pair) pair));
    }
}
