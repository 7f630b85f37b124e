/*
 * Parcelable record of one traced hop: its IP, a list of round-trip times, a host name, a locate
 * string and an autonomous-system string. Location details are derived lazily. stats parses locate
 * into a LocateInfo on first use, and the other location lazies each read through stats. As a
 * result the parse happens at most once per object, and only if a location getter is called.
 * Equality, hashing, toString and parceling use only the five constructor fields, and the cached
 * values are rebuilt after unparceling.
 */
package net.priletro.traceroute;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TraceData implements Parcelable {
    /**
     * Root of the location lazies: each one calls getStats, which builds the LocateInfo from
     * locate on first use.
     */
    private final Lazy<LocateInfo> stats;
    private final Lazy<List<String>> tags;
    private final Lazy<String> label;
    private final Lazy<Float> latitude;
    private final Lazy<Float> longitude;
    private final Lazy<String> region;
    private final Lazy<String> country;
    private final Lazy<String> city;
    private final Lazy<String> timesText;
    private final String ip;
    /**
     * Round-trip times in milliseconds as formatted by timesText; an entry of 0 is shown as "*".
     */
    private final List<Float> time;
    private final String host;
    private final String locate;
    private final String autonomousSystem;
    /**
     * Used by Android to rebuild instances and arrays from a Parcel, including the nested read in
     * TraceItem.
     */
    public static final Parcelable.Creator<TraceData> CREATOR = new TraceData.ParcelCreator();

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TraceData) {
                TraceData data = (TraceData) other;
                // Compares only the constructor fields; the lazily derived values follow from them
                // and are left out.
                if (Intrinsics.areEqual(this.ip, data.ip) && Intrinsics.areEqual(this.time, data.time) && Intrinsics.areEqual(this.host, data.host) && Intrinsics.areEqual(this.locate, data.locate) && Intrinsics.areEqual(this.autonomousSystem, data.autonomousSystem)) {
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
        String ip = this.ip;
        // Folds in each field's hash with a factor of 31, nulls counting as 0, over the same
        // fields equals uses, so equal objects hash equally.
        int result = (ip != null ? ip.hashCode() : 0) * 31;
        List<Float> time = this.time;
        result = (result + (time != null ? time.hashCode() : 0)) * 31;
        String host = this.host;
        result = (result + (host != null ? host.hashCode() : 0)) * 31;
        String locate = this.locate;
        result = (result + (locate != null ? locate.hashCode() : 0)) * 31;
        String autonomousSystem = this.autonomousSystem;
        return result + (autonomousSystem != null ? autonomousSystem.hashCode() : 0);
    }

    public final String getIp() {
        return this.ip;
    }

    public final List<Float> getTime() {
        return this.time;
    }

    public final LocateInfo getStats() {
        return this.stats.getValue();
    }

    public final String getHost() {
        return this.host;
    }

    public final String getLocate() {
        return this.locate;
    }

    public final String getAutonomousSystem() {
        return this.autonomousSystem;
    }

    public final float getLatitude() {
        // The first call triggers the LocateInfo parse if nothing has done so yet.
        return ((Number) this.latitude.getValue()).floatValue();
    }

    public final float getLongitude() {
        return ((Number) this.longitude.getValue()).floatValue();
    }

    public final String getRegion() {
        return this.region.getValue();
    }

    public final String getCountry() {
        return this.country.getValue();
    }

    public final String getCity() {
        return this.city.getValue();
    }

    public final String getTimesText() {
        return this.timesText.getValue();
    }

    @Override
    public String toString() {
        // The autonomous system is labeled "as".
        return "TraceData(ip=" + this.ip + ", time=" + this.time + ", host=" + this.host + ", locate=" + this.locate + ", as=" + this.autonomousSystem + ")";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must match createFromParcel: ip, time count, each time, host, locate,
        // autonomous system. time must be non-null and hold no null entries, since size() is
        // called and each Float is unboxed.
        parcel.writeString(this.ip);
        Collection<Float> times = this.time;
        parcel.writeInt(times.size());
        for (Float value : times) {
            parcel.writeFloat(value);
        }

        parcel.writeString(this.host);
        parcel.writeString(this.locate);
        parcel.writeString(this.autonomousSystem);
    }

    public TraceData(String ip, List<Float> time, String host, String locate, String autonomousSystem) {
        this.ip = ip;
        this.time = time;
        this.host = host;
        this.locate = locate;
        this.autonomousSystem = autonomousSystem;
        // None of these providers runs here; each captures this and runs once, on its lazy value's
        // first getValue.
        final Function0<LocateInfo> statsProvider = new Function0<LocateInfo>() {
            @Override
            public final LocateInfo invoke() {
                return new LocateInfo(TraceData.this.getLocate());
            }
        };
        this.stats = LazyKt.lazy(statsProvider);
        final Function0<List<String>> tagsProvider = new Function0<List<String>>() {
            @Override
            public final List<String> invoke() {
                return TraceData.this.getStats().getLines();
            }
        };
        this.tags = LazyKt.lazy(tagsProvider);
        final Function0<String> labelProvider = new Function0<String>() {
            @Override
            public final String invoke() {
                return TraceData.this.getStats().getName();
            }
        };
        this.label = LazyKt.lazy(labelProvider);
        final Function0<Float> latitudeProvider = new Function0<Float>() {
            @Override
            public final Float invoke() {
                return TraceData.this.getStats().getLatitude();
            }
        };
        this.latitude = LazyKt.lazy(latitudeProvider);
        final Function0<Float> longitudeProvider = new Function0<Float>() {
            @Override
            public final Float invoke() {
                return TraceData.this.getStats().getLongitude();
            }
        };
        this.longitude = LazyKt.lazy(longitudeProvider);
        final Function0<String> regionProvider = new Function0<String>() {
            @Override
            public final String invoke() {
                return TraceData.this.getStats().getText();
            }
        };
        this.region = LazyKt.lazy(regionProvider);
        final Function0<String> countryProvider = new Function0<String>() {
            @Override
            public final String invoke() {
                return TraceData.this.getStats().getDisplayNames();
            }
        };
        this.country = LazyKt.lazy(countryProvider);
        final Function0<String> cityProvider = new Function0<String>() {
            @Override
            public final String invoke() {
                return TraceData.this.getStats().getCoordinates();
            }
        };
        this.city = LazyKt.lazy(cityProvider);
        final Function0<String> timesTextProvider = new Function0<String>() {
            @Override
            public final String invoke() {
                // Joins with " / " and appends " ms"; a limit of -1 means no truncation, so "..."
                // is never used. For times 12.3456, 0 and 8 the text is "12.35 / * / 8.00 ms".
                return CollectionsKt.joinToString(TraceData.this.getTime(), " / ", "", " ms", -1, "...", TraceData.RttFormatter.instance);
            }
        };
        this.timesText = LazyKt.lazy(timesTextProvider);
    }

    static final class RttFormatter extends Lambda<CharSequence> implements Function1<Float, CharSequence> {
        public static final RttFormatter instance = new RttFormatter();

        // A time of zero is shown as "*"
        public final CharSequence format(float it) {
            CharSequence text;
            if (it == 0.0F) {
                text = "*";
            } else {
                // Two decimals in the default locale, so some locales print a comma, e.g. 12,35.
                text = String.format("%.2f", it);
            }

            return text;
        }

        @Override
        public CharSequence invoke(Float it) {
            // Unboxes the value, so a null entry in time throws here.
            return format(it);
        }

        RttFormatter() {
            super(1);
        }
    }

    public static final class ParcelCreator implements Parcelable.Creator<TraceData> {
        @Override
        public final TraceData createFromParcel(Parcel in) {
            String ip = in.readString();
            int count = in.readInt();
            ArrayList<Float> times = new ArrayList<>(count);
            // Reads exactly count floats, counting down; a count of 0 yields an empty list, and a
            // negative count makes the ArrayList constructor throw first.
            for (; count != 0; count--) {
                times.add(Float.valueOf(in.readFloat()));
            }

            String host = in.readString();
            String locate = in.readString();
            String autonomousSystem = in.readString();
            // A new object is built, so its lazy values start uncomputed.
            return new TraceData(ip, times, host, locate, autonomousSystem);
        }

        @Override
        public final TraceData[] newArray(int size) {
            // Array elements start as null.
            return new TraceData[size];
        }
    }
}
