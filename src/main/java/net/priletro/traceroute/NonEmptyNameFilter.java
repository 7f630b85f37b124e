/*
 * Predicate over index and TraceData pairs that returns true when the trace's country string has
 * at least one character, so pairs with an empty country are dropped when it is used as a filter.
 */
package net.priletro.traceroute;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NonEmptyNameFilter extends Lambda implements Function1 {
    public static final NonEmptyNameFilter INSTANCE;

    static {
        INSTANCE = new NonEmptyNameFilter();
    }

    NonEmptyNameFilter() {
        super(1);
    }

    public final boolean hasName(Pair<Integer, TraceData> it) {
        return it.getSecond().getCountry().length() > 0;
    }

    @Override
    public Object invoke(Object pair) {
        return Boolean.valueOf(this.hasName((Pair) pair));
    }
}
