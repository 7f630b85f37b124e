package net.priletro.traceroute;

import android.os.Parcelable;

final class ParcelableToLocateInfoCaster extends j.w.c.l_2<TraceItem> implements j.w.b.l_2<Parcelable, TraceItem> {
    public static final ParcelableToLocateInfoCaster instance = new ParcelableToLocateInfoCaster();

    ParcelableToLocateInfoCaster() {
        super(1);
    }

    @Override // j.w.b.l_2
    public final TraceItem o(Parcelable parcelable) {
        j.w.c.k_2.f(parcelable, "it");
        // Anything that is not a TraceItem maps to null instead of throwing, so callers must
        // handle null.
        if (!(parcelable instanceof TraceItem)) {
            parcelable = (TraceItem) null;
        }
        return (TraceItem) parcelable;
    }
}
