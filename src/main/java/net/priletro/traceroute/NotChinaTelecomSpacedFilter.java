/*
 * A singleton predicate over (hop, TraceData) pairs that fails a pair when its city contains a
 * two-word CJK literal separated by a space, and passes every other pair.
 */
package net.priletro.traceroute;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class NotChinaTelecomSpacedFilter extends Lambda<Boolean> implements Function1<Pair<? extends Integer, ? extends TraceData>, Boolean> {
    public static final NotChinaTelecomSpacedFilter instance = new NotChinaTelecomSpacedFilter();

    NotChinaTelecomSpacedFilter() {
        super(1);
    }

    @Override
    public Boolean invoke(Pair<? extends Integer, ? extends TraceData> it) {
        return Boolean.valueOf(accepts((Pair<Integer, TraceData>) it));
    }

    public final boolean accepts(Pair<Integer, TraceData> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The match needs the exact spaced form, so the same two words with no space between them
        // are accepted.
        return !StringsKt.contains(it.getSecond().getCity(), "中国 电信", false);
    }
}
