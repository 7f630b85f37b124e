/*
 * Parcelable pairing of a hop number with an optional TraceData, with value equality over both and
 * a parcel form that nests the data inline.
 */
package net.priletro.traceroute;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class TraceItem implements Parcelable {
    private final TraceData data;
    private final int hop;
    public static final Parcelable.Creator<TraceItem> CREATOR = new TraceItem.ParcelCreator();

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TraceItem) {
                TraceItem item = (TraceItem) other;
                if (this.hop == item.hop && Intrinsics.areEqual(this.data, item.data)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // hop times 31 plus the data's hash, or 0 when there is no data; e.g. hop 3 without data
        // hashes to 93.
        int result = this.hop * 31;
        TraceData data = this.data;
        return result + (data != null ? data.hashCode() : 0);
    }

    public final TraceData getData() {
        return this.data;
    }

    public final int getHop() {
        return this.hop;
    }

    @Override
    public String toString() {
        return "TraceItem(hop=" + this.hop + ", data=" + this.data + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Layout is the hop, then a presence flag of 1 or 0, then the TraceData fields only when
        // present; createFromParcel reads in the same order.
        parcel.writeInt(this.hop);
        Parcelable data = this.data;
        if (data != null) {
            parcel.writeInt(1);
            data.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }

    }

    public TraceItem(int hop, TraceData data) {
        this.hop = hop;
        this.data = data;
    }

    public static final class ParcelCreator implements Parcelable.Creator<TraceItem> {
        @Override
        public final TraceItem createFromParcel(Parcel parcel) {
            int hop = parcel.readInt();
            // A nonzero flag reads the nested TraceData straight through TraceData.CREATOR,
            // matching the inline write, so no class name is stored in the parcel.
            TraceData data = parcel.readInt() != 0 ? TraceData.CREATOR.createFromParcel(parcel) : null;
            return new TraceItem(hop, data);
        }

        @Override
        public final TraceItem[] newArray(int size) {
            // Array elements start as null.
            return new TraceItem[size];
        }
    }
}
