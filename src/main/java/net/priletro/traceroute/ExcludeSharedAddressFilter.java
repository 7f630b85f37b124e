package net.priletro.traceroute;

import kotlin.text.StringsKt;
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
     * Returns the negation of contains applied to the region and "Shared Address", so pairs contains reports are
     * dropped.
     */
    public final boolean isNotSharedAddress(Pair<Integer, TraceData> it) {
        return !StringsKt.contains(it.getSecond().getRegion(), "Shared Address", false);
    }

    @Override
    public Object invoke(Object pair) {
        return Boolean.valueOf(this.isNotSharedAddress((Pair) pair));
    }
}
