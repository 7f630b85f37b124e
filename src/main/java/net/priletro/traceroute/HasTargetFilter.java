/*
 * A predicate that is true only when a TraceItem carries non-null data; invoke boxes the answer
 * from accepts so the singleton instance can be passed as a Kotlin Function1.
 */
package net.priletro.traceroute;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class HasTargetFilter extends Lambda<Boolean> implements Function1<TraceItem, Boolean> {
    public static final HasTargetFilter instance = new HasTargetFilter();

    HasTargetFilter() {
        super(1);
    }

    @Override
    public Boolean invoke(TraceItem traceItem) {
        return Boolean.valueOf(accepts(traceItem));
    }

    /**
     * Keeps only items with non-null data, which ToHopAndDataPairMapper later passes to
     * Intrinsics.checkNotNull.
     */
    public final boolean accepts(TraceItem traceItem) {
        // A null item throws here through Kotlin's parameter check rather than returning false.
        Intrinsics.checkNotNullParameter(traceItem, "it");
        return traceItem.getData() != null;
    }
}
