/*
 * A kept bean for a district-level IP lookup. Every field, including coordinates, radius and code,
 * is text. GeoIp uses it second, after geo_db.
 */
package net.priletro.traceroute;

import androidx.annotation.Keep;

@Keep
public final class GeoIpDist {
    private String country;
    private String province;
    private String city;
    private String district;
    /**
     * Text coordinates are parsed by GeoIp.latlng, so a null or non-numeric value there throws.
     * GeoGps keeps its values as doubles instead.
     */
    private String lat;
    private String lng;
    private String radius;
    private String code;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // Uses the same four-part, space-separated form as GeoGpsDist, with "null" for missing
        // parts.
        return country + " " + province + " " + city + " " + district;
    }
}
