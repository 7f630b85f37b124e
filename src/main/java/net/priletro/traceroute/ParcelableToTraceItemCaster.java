/*
 * Converts a Parcelable to the same object typed as TraceItem when it is one, and to null
 * otherwise, so a non-TraceItem yields null instead of a ClassCastException.
 */
package net.priletro.traceroute;

import android.os.Parcelable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ParcelableToTraceItemCaster extends Lambda<TraceItem> implements Function1<Parcelable, TraceItem> {
    public static final ParcelableToTraceItemCaster instance = new ParcelableToTraceItemCaster();

    ParcelableToTraceItemCaster() {
        super(1);
    }

    @Override
    public final TraceItem invoke(Parcelable parcelable) {
        Intrinsics.checkNotNullParameter(parcelable, "it");
        return parcelable instanceof TraceItem ? (TraceItem) parcelable : null;
    }
}
