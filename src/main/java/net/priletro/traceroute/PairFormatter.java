package net.priletro.traceroute;

final class PairFormatter extends j.w.c.l_2 implements j.w.b.l_2 {
    public static final PairFormatter INSTANCE = new PairFormatter();

    PairFormatter() {
        super(1);
    }

    /**
     * Renders a pair as its two parts joined by ": ".
     */
    public final CharSequence format(j.i_2<String, String> it) {
        return it.c() + ": " + it.d();
    }

    @Override
    public Object o(Object pair) {
        return format((j.i_2) pair);
    }

}
