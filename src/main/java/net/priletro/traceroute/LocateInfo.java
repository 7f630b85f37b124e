package net.priletro.traceroute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Wraps one raw locate string. Every derived value comes only from it, so equals and hashCode use
 * it alone.
 */
public final class LocateInfo {
    private final String locate;

    public LocateInfo(String str) {
        this.locate = str;
    }

    /**
     * Worked out once from locate into leading parts, a name, latitude and longitude.
     */
    private final j.d parsed = j.e.a((j.w.b.a)new j.w.b.a() {
        @Override // j.w.b.a
        public final Tuple4<List<String>, String, Float, Float> b() {
            CharSequence locate = LocateInfo.this.getLocate();
            if (locate != null) {
                List parts = j.b0.m_2.i0(locate, new String[]{"\t"}, false, 0, 6, null);
                if (parts != null) {
                    // With four or more parts the last three are name, latitude and longitude. For
                    // five parts, index 2 is the name and 3 and 4 are the coordinates.
                    if (parts.size() >= 4) {
                        Float lat;
                        Float lon;
                        // A coordinate that j.b0.m_2.f returns null for becomes 0.0f instead of
                        // failing.
                        return new Tuple4<>(j.r.j_2.O(parts, parts.size() - 3), (String)parts.get(parts.size() - 3), Float.valueOf((lat = j.b0.m_2.f((String)parts.get(parts.size() - 2))) != null ? lat.floatValue() : 0.0f), Float.valueOf((lon = j.b0.m_2.f((String)parts.get(parts.size() - 1))) != null ? lon.floatValue() : 0.0f));
                    }
                    // With fewer than four parts, no name and zero coordinates.
                    return new Tuple4<>(j.r.j_2.R(j.r.j_2.w(parts)), "", Float.valueOf(0.0f), Float.valueOf(0.0f));
                }
            }
            // A null locate or null parts gives an empty name and zero coordinates.
            return new Tuple4<>(j.r.j_2.f(), "", Float.valueOf(0.0f), Float.valueOf(0.0f));
        }
    });

    private final j.d lines = j.e.a((j.w.b.a)new j.w.b.a() {
        @Override // j.w.b.a
        public final List<? extends String> b() {
            return LocateInfo.this.parse().getFirst();
        }
    });

    private final j.d name = j.e.a((j.w.b.a)new j.w.b.a() {
        @Override // j.w.b.a
        public final String b() {
            return LocateInfo.this.parse().getSecond();
        }
    });

    private final j.d latitude = j.e.a((j.w.b.a)new j.w.b.a() {
        @Override // j.w.b.a
        public final Object b() {
            return ((Number)LocateInfo.this.parse().getThird()).floatValue();
        }
    });

    private final j.d longitude = j.e.a((j.w.b.a)new j.w.b.a() {
        @Override // j.w.b.a
        public final Object b() {
            return ((Number)LocateInfo.this.parse().getFourth()).floatValue();
        }
    });

    private final j.d text = j.e.a((j.w.b.a)new j.w.b.a() {
        @Override // j.w.b.a
        public final String b() {
            return j.r.j_2.G(LocateInfo.this.getLines(), "", null, null, 0, null, null, 62, null);
        }
    });

    private final j.d displayNames = j.e.a((j.w.b.a)new j.w.b.a() {
        @Override // j.w.b.a
        public final String b() {
            Iterable names = j.r.j_2.J(LocateInfo.this.getLines(), LocateInfo.this.getName());
            Collection arrayList = new ArrayList();
            for (Object obj : names) {
                // Empty strings are dropped so the joined text has no blank entries between
                // commas.
                if (((String)obj).length() > 0) {
                    arrayList.add(obj);
                }
            }
            return j.r.j_2.G(j.r.j_2.w((Iterable)arrayList), ", ", null, null, 0, null, null, 62, null);
        }
    });

    private final j.d coordinates = j.e.a((j.w.b.a)new j.w.b.a() {
        @Override // j.w.b.a
        public final String b() {
            // A zero in either coordinate counts as missing, so a point at exactly zero latitude
            // or longitude also shows the text.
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

    /**
     * A null locate hashes to 0, consistent with equals.
     */
    public int hashCode() {
        return this.locate != null ? this.locate.hashCode() : 0;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LocateInfo) {
                if (j.w.c.k_2.b(this.locate, ((LocateInfo)obj).locate)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }
}
