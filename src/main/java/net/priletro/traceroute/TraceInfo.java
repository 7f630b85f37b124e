/*
 * Parcelable holder of one message string, with equality, hashing and toString based on that
 * string; msg may be null and then hashes to 0.
 */
package net.priletro.traceroute;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class TraceInfo implements Parcelable {
    private final String msg;
    public static final Parcelable.Creator<TraceInfo> CREATOR = new TraceInfo.ParcelCreator();

    @Override
    public boolean equals(Object other) {
        // The same object is equal at once; otherwise it is equal only to another TraceInfo whose
        // msg matches, and two null messages count as equal.
        if (this != other) {
            if (other instanceof TraceInfo) {
                TraceInfo info = (TraceInfo) other;
                if (Intrinsics.areEqual(this.msg, info.msg)) {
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
        String msg = this.msg;
        return msg != null ? msg.hashCode() : 0;
    }

    public final String getMsg() {
        return this.msg;
    }

    @Override
    public String toString() {
        return "TraceInfo(msg=" + this.msg + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeString accepts null and readString in createFromParcel gives it back as null, so a
        // null message round-trips.
        parcel.writeString(this.msg);
    }

    public TraceInfo(String msg) {
        this.msg = msg;
    }

    public static final class ParcelCreator implements Parcelable.Creator<TraceInfo> {
        @Override
        public final TraceInfo createFromParcel(Parcel parcel) {
            return new TraceInfo(parcel.readString());
        }

        @Override
        public final TraceInfo[] newArray(int size) {
            // Array elements start as null.
            return new TraceInfo[size];
        }
    }
}
