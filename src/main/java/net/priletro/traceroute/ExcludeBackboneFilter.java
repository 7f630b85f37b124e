package net.priletro.traceroute;

import kotlin.text.StringsKt;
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
     * Returns the negation of contains applied to the region and "BACKBONE", so pairs contains reports are
     * dropped.
     */
    public final boolean isNotBackbone(Pair<Integer, TraceData> it) {
        return !StringsKt.contains(it.getSecond().getRegion(), "BACKBONE", false);
    }

    @Override
    public Object invoke(Object pair) {
        return Boolean.valueOf(this.isNotBackbone((Pair) pair));
    }
}
