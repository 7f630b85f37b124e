/*
 * Turns a TraceItem into a Kotlin Pair of hop and data, in that order, which is the shape the pair
 * filters in this package read, taking the data through getSecond(). Run it after HasTargetFilter,
 * because an item without data makes the checkNotNull call below throw.
 */
package net.priletro.traceroute;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ToHopAndDataPairMapper extends Lambda<Pair<? extends Integer, ? extends TraceData>> implements Function1<TraceItem, Pair<? extends Integer, ? extends TraceData>> {
    public static final ToHopAndDataPairMapper instance = new ToHopAndDataPairMapper();

    ToHopAndDataPairMapper() {
        super(1);
    }

    @Override
    public final Pair<Integer, TraceData> invoke(TraceItem traceItem) {
        Intrinsics.checkNotNullParameter(traceItem, "it");
        Integer hop = traceItem.getHop();
        TraceData data = traceItem.getData();
        // Data is passed to Intrinsics.checkNotNull before pairing. HasTargetFilter keeps only items whose
        // data is non-null.
        Intrinsics.checkNotNull(data);
        return TuplesKt.to(hop, data);
    }
}
