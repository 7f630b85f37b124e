/*
 * A singleton predicate over (hop, TraceData) pairs that looks only at the city field of the data;
 * invoke boxes the boolean from accepts so the instance fits Kotlin's Function1.
 */
package net.priletro.traceroute;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class NotChinaMobileFilter extends Lambda<Boolean> implements Function1<Pair<? extends Integer, ? extends TraceData>, Boolean> {
    public static final NotChinaMobileFilter instance = new NotChinaMobileFilter();

    NotChinaMobileFilter() {
        super(1);
    }

    @Override
    public Boolean invoke(Pair<? extends Integer, ? extends TraceData> it) {
        return Boolean.valueOf(accepts((Pair<Integer, TraceData>) it));
    }

    /**
     * Rejects entries whose city matches "ChinaMobile" under contains. Accepts all others.
     */
    public final boolean accepts(Pair<Integer, TraceData> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The match is case-sensitive and substring-based, so a city that embeds the literal
        // anywhere is rejected, while a differently cased spelling of it passes.
        return !StringsKt.contains(it.getSecond().getCity(), "ChinaMobile", false);
    }
}
