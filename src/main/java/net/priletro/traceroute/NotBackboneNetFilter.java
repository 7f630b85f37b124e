/*
 * A predicate over (hop, TraceData) pairs that rejects a pair when the data's region contains
 * "骨干网" and accepts every other pair; invoke boxes the answer for use as a Kotlin Function1.
 */
package net.priletro.traceroute;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class NotBackboneNetFilter extends Lambda<Boolean> implements Function1<Pair<? extends Integer, ? extends TraceData>, Boolean> {
    public static final NotBackboneNetFilter instance = new NotBackboneNetFilter();

    NotBackboneNetFilter() {
        super(1);
    }

    @Override
    public Boolean invoke(Pair<? extends Integer, ? extends TraceData> it) {
        return Boolean.valueOf(accepts((Pair<Integer, TraceData>) it));
    }

    public final boolean accepts(Pair<Integer, TraceData> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Only the second element is read, so the hop never affects the result; a null pair throws
        // at the parameter check.
        return !StringsKt.contains(it.getSecond().getRegion(), "骨干网", false);
    }
}
