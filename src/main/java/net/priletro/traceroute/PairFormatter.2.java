package net.priletro.traceroute;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Joins a pair with one space, e.g. ("a", "b") gives "a b"; a null half prints as "null".
 */
final class PairFormatter extends Lambda<CharSequence> implements Function1<Pair<String, String>, CharSequence> {
    public static final PairFormatter instance = new PairFormatter();

    @Override
    public final CharSequence invoke(Pair<String, String> x) {
        return (String) x.getFirst() + " " + (String) x.getSecond();
    }

    PairFormatter() {
        super(1);
    }
}
