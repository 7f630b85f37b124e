/*
 * Combines three lookup results for one IP. latlng and toString each take the first usable source
 * in the order geo_db, district_db, city_db.
 */
package net.priletro.traceroute;

import androidx.annotation.Keep;

import kotlin.Pair;

@Keep
public final class GeoIp {
    private String ip;
    private GeoGps geo_db;
    private GeoIpDist district_db;
    private GeoIpCity city_db;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public GeoGps getGeo_db() {
        return geo_db;
    }

    public void setGeo_db(GeoGps geo_db) {
        this.geo_db = geo_db;
    }

    public GeoIpDist getDistrict_db() {
        return district_db;
    }

    public void setDistrict_db(GeoIpDist district_db) {
        this.district_db = district_db;
    }

    public GeoIpCity getCity_db() {
        return city_db;
    }

    public void setCity_db(GeoIpCity city_db) {
        this.city_db = city_db;
    }

    /**
     * geo_db is used whenever it is non-null, even without a district. The other two sources store
     * coordinates as text, so Double.parseDouble throws on null or non-numeric values. With no
     * source at all, both values are NaN.
     */
    public Pair<Double,Double>latlng() {
        return (
                geo_db != null ? new Pair<>(geo_db.getLatitude(), geo_db.getLongitude()) :
                        ( district_db != null ? new Pair<>(Double.parseDouble(district_db.getLat()), Double.parseDouble(district_db.getLng())) :
                                ( city_db != null ? new Pair<>(Double.parseDouble(city_db.getLat()), Double.parseDouble(city_db.getLng())) :
                                        new Pair<>(Double.NaN, Double.NaN)
                                )
                        )
        );
    }

    @Override
    public String toString() {
        // Unlike latlng, geo_db is chosen only when it has a district. If no source fits, the text
        // is "empty".
        return String.valueOf(
                (
                        geo_db != null && geo_db.getGps_district() != null ? geo_db :
                                (district_db != null ? district_db :
                                        (city_db != null ? city_db : "empty")
                                )
                )
        );
    }
}
