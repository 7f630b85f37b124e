/*
 * A singleton predicate over (hop, TraceData) pairs that rejects a pair when the data's region
 * contains "局域网" and accepts every other pair.
 */
package net.priletro.traceroute;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class NotLanFilter extends Lambda<Boolean> implements Function1<Pair<? extends Integer, ? extends TraceData>, Boolean> {
    public static final NotLanFilter instance = new NotLanFilter();

    NotLanFilter() {
        super(1);
    }

    @Override
    public Boolean invoke(Pair<? extends Integer, ? extends TraceData> it) {
        return Boolean.valueOf(accepts((Pair<Integer, TraceData>) it));
    }

    public final boolean accepts(Pair<Integer, TraceData> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Reads the region rather than the city, and only the second element of the pair, so the
        // hop is ignored.
        return !StringsKt.contains(it.getSecond().getRegion(), "局域网", false);
    }
}
