/*
 * A Kotlin one-argument function that turns a Pair into text. It is passed to joinToString as its
 * transform. INSTANCE joins with ": " and instance joins with " ".
 */
package net.priletro.traceroute;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PairFormatter extends Lambda implements Function1 {
    public static final PairFormatter INSTANCE = new PairFormatter(": ");
    public static final PairFormatter instance = new PairFormatter(" ");
    private final String separator;

    PairFormatter(String separator) {
        // Declares an arity of 1, matching Function1.
        super(1);
        this.separator = separator;
    }

    /**
     * Renders a pair as its two parts joined by the separator, ": " for INSTANCE.
     */
    public final CharSequence format(Pair<String, String> it) {
        return it.getFirst() + separator + it.getSecond();
    }

    @Override
    public Object invoke(Object pair) {
        // A non-Pair argument throws ClassCastException.
        return format((Pair) pair);
    }

}
