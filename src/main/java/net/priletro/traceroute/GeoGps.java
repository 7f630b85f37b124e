/*
 * Holds a position, its radius, a district and a list of areas of interest. @Keep stops the code
 * shrinker from removing or renaming members. toString prints the district and then one line per
 * area name.
 */
package net.priletro.traceroute;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

@Keep
public final class GeoGps {

    private double latitude;
    private double longitude;
    private double radius;
    private GeoGpsDist gps_district;
    private GeoGpsAoi[] gps_aoi;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public GeoGpsDist getGps_district() {
        return gps_district;
    }

    public void setGps_district(GeoGpsDist gps_district) {
        this.gps_district = gps_district;
    }

    public GeoGpsAoi[] getGps_aoi() {
        return gps_aoi;
    }

    public void setGps_aoi(GeoGpsAoi[] gps_aoi) {
        this.gps_aoi = gps_aoi;
    }

    /**
     * Builds the district text, a space, then the areas. For areas (A, shop), (B, park), (A, cafe)
     * the result is "district A: shop, cafe\nB: park". With a null district or null array, that
     * part is empty, but the space stays.
     */
    @Override
    public String toString() {
        String aois = "";
        if (gps_aoi != null) {
            // group the AOIs by name, keeping first-seen order
            Map<String, List<GeoGpsAoi>> groups = new LinkedHashMap<>();
            // A LinkedHashMap keeps first-seen order, and duplicate names join one group.
            for (GeoGpsAoi it : gps_aoi) {
                String name = it.getAoi_name();
                List<GeoGpsAoi> group = groups.get(name);
                if (group == null) {
                    group = new ArrayList<>(); groups.put(name, group);
                }
                group.add(it);
            }
            // There is one pair per group: the group's name and its entries' types.
            Collection<Pair<String,String>> pairs = new ArrayList<>(groups.size());

            for (Map.Entry<String, List<GeoGpsAoi>> it : groups.entrySet()) {
                String name = it.getKey();
                Collection<GeoGpsAoi> group = it.getValue();
                Collection<String> types = new ArrayList<>(group.size());
                for (GeoGpsAoi t : group) {
                    types.add(t.getAoi_type());
                }
                // A limit of -1 means the list is never cut short with "...".
                String typeText = CollectionsKt.joinToString(types, ", ", "", "", -1, "...", null);
                pairs.add(new Pair<>(name, typeText));
            }

            // PairFormatter.INSTANCE renders each pair as "name: types".
            aois = CollectionsKt.joinToString(pairs, "\n", "", "", -1, "...", PairFormatter.INSTANCE);
        }

        return ( (gps_district != null ? gps_district.toString() : "") + " " + aois );
    }

}
