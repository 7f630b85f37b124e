/*
 * A kept bean for a city-level IP lookup, holding location, time zone, country code, network
 * operator and organisation as text. GeoIp uses it last, after geo_db and district_db.
 */
package net.priletro.traceroute;

import androidx.annotation.Keep;

@Keep
public final class GeoIpCity {
    private String country;
    private String province;
    private String city;
    /**
     * Latitude and longitude are text. GeoIp.latlng parses them with Double.parseDouble, so they
     * must be decimal numbers whenever this is the chosen source.
     */
    private String lat;
    private String lng;
    private String time_zone;
    private String iso_2;
    private String isp;
    private String continent;
    private String phone_prefix;
    private String china_code;
    private String time_zone_2;
    private String org;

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

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getIso_2() {
        return iso_2;
    }

    public void setIso_2(String iso_2) {
        this.iso_2 = iso_2;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public String getPhone_prefix() {
        return phone_prefix;
    }

    public void setPhone_prefix(String phone_prefix) {
        this.phone_prefix = phone_prefix;
    }

    public String getChina_code() {
        return china_code;
    }

    public void setChina_code(String china_code) {
        this.china_code = china_code;
    }

    public String getTime_zone_2() {
        return time_zone_2;
    }

    public void setTime_zone_2(String time_zone_2) {
        this.time_zone_2 = time_zone_2;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    @Override
    public String toString() {
        // Joins country, province, city and isp with spaces, and null fields print "null". GeoIp
        // prints this when neither geo_db nor district_db applies.
        return country + " " + province + " " + city + " " + isp;
    }
}
