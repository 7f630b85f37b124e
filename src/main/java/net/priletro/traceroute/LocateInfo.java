/*
 * Splits a tab-separated location string into leading lines, a name, a latitude and a longitude,
 * and builds display strings from those parts. Each derived value is a Kotlin lazy that reads
 * parse(), so the split runs at most once per instance and every getter reuses its result.
 * getCoordinates gives "lat,lon" when both coordinates are non-zero and otherwise falls back to
 * the joined lines. equals and hashCode use only the raw string.
 */
package net.priletro.traceroute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LocateInfo {
    private final String locate;

    public LocateInfo(String locate) {
        this.locate = locate;
    }

    private final Lazy parsed = LazyKt.lazy(new Function0<Object>() {
        @Override
        public final Tuple4<List<String>, String, Float, Float> invoke() {
            CharSequence locate = LocateInfo.this.getLocate();
            if (locate != null) {
                // Splits on every tab with no limit, so "a\tb\tc\t31.5\t121.25" gives five parts.
                List parts = StringsKt.split(locate, new String[]{"\t"}, false, 0);
                if (parts != null) {
                    // With four or more fields the last three are name, latitude and longitude,
                    // and all earlier fields become the lines; the example above gives lines [a,
                    // b], name "c", 31.5 and 121.25.
                    if (parts.size() >= 4) {
                        Float lat;
                        Float lon;
                        // A coordinate that toFloatOrNull returns null for becomes 0.0f instead of
                        // failing.
                        return new Tuple4<>(CollectionsKt.take(parts, parts.size() - 3), (String)parts.get(parts.size() - 3), Float.valueOf((lat = StringsKt.toFloatOrNull((String)parts.get(parts.size() - 2))) != null ? lat.floatValue() : 0.0f), Float.valueOf((lon = StringsKt.toFloatOrNull((String)parts.get(parts.size() - 1))) != null ? lon.floatValue() : 0.0f));
                    }
                    // With fewer than four fields every part becomes a line, duplicates removed in
                    // first-seen order, with an empty name and zero coordinates; "a\ta" gives
                    // lines [a].
                    return new Tuple4<>(CollectionsKt.toList(CollectionsKt.distinct(parts)), "", Float.valueOf(0.0f), Float.valueOf(0.0f));
                }
            }
            // Reached when locate is null, giving no lines, an empty name and zero coordinates.
            return new Tuple4<>(CollectionsKt.emptyList(), "", Float.valueOf(0.0f), Float.valueOf(0.0f));
        }
    });

    private final Lazy lines = LazyKt.lazy(new Function0<Object>() {
        @Override
        public final List<? extends String> invoke() {
            return LocateInfo.this.parse().getFirst();
        }
    });

    private final Lazy name = LazyKt.lazy(new Function0<Object>() {
        @Override
        public final String invoke() {
            return LocateInfo.this.parse().getSecond();
        }
    });

    private final Lazy latitude = LazyKt.lazy(new Function0<Object>() {
        @Override
        public final Object invoke() {
            return ((Number)LocateInfo.this.parse().getThird()).floatValue();
        }
    });

    private final Lazy longitude = LazyKt.lazy(new Function0<Object>() {
        @Override
        public final Object invoke() {
            return ((Number)LocateInfo.this.parse().getFourth()).floatValue();
        }
    });

    private final Lazy text = LazyKt.lazy(new Function0<Object>() {
        @Override
        public final String invoke() {
            // Lines are concatenated with no separator, so [a, b] gives "ab"; a limit of -1 means
            // nothing is truncated.
            return CollectionsKt.joinToString(LocateInfo.this.getLines(), "", "", "", -1, "...", null);
        }
    });

    private final Lazy displayNames = LazyKt.lazy(new Function0<Object>() {
        @Override
        public final String invoke() {
            // The name goes after the lines, empty strings are dropped, then duplicates are
            // removed before joining with ", "; lines [a, b] and name "b" give "a, b".
            Iterable names = CollectionsKt.plus(LocateInfo.this.getLines(), LocateInfo.this.getName());
            Collection arrayList = new ArrayList();
            for (Object obj : names) {
                if (((String)obj).length() > 0) {
                    arrayList.add(obj);
                }
            }
            return CollectionsKt.joinToString(CollectionsKt.distinct((Iterable)arrayList), ", ", "", "", -1, "...", null);
        }
    });

    private final Lazy coordinates = LazyKt.lazy(new Function0<Object>() {
        @Override
        public final String invoke() {
            // The product test treats a zero in either coordinate as missing, so latitude 0 with a
            // non-zero longitude still falls back to getText(); 31.5 and 121.25 give
            // "31.5,121.25".
            if (!(LocateInfo.this.getLatitude() * LocateInfo.this.getLongitude() == 0.0f)) {
                return LocateInfo.this.getLatitude() + "," + LocateInfo.this.getLongitude();
            }
            return LocateInfo.this.getText();
        }
    });

    public final String getCoordinates() {
        return (String)this.coordinates.getValue();
    }

    public final String getDisplayNames() {
        return (String)this.displayNames.getValue();
    }

    public final String getLocate() {
        return this.locate;
    }

    public final List<String> getLines() {
        return (List) this.lines.getValue();
    }

    public final String getName() {
        return (String)this.name.getValue();
    }

    public final Tuple4<List<String>, String, Float, Float> parse() {
        return (Tuple4) this.parsed.getValue();
    }

    public final float getLatitude() {
        return ((Number)this.latitude.getValue()).floatValue();
    }

    public final float getLongitude() {
        return ((Number)this.longitude.getValue()).floatValue();
    }

    public final String getText() {
        return (String)this.text.getValue();
    }

    public String toString() {
        return "LocateInfo(locate="+locate+")";
    }

    public int hashCode() {
        return this.locate != null ? this.locate.hashCode() : 0;
    }

    /**
     * Two instances whose locate is null are equal, matching the 0 that hashCode returns for null.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LocateInfo) {
                if (Intrinsics.areEqual(this.locate, ((LocateInfo)obj).locate)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }
}
