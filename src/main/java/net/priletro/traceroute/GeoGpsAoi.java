/*
 * A kept bean for one area of interest: its name and type plus the same region fields GeoGpsDist
 * holds.
 */
package net.priletro.traceroute;

import androidx.annotation.Keep;

@Keep
public final class GeoGpsAoi {
    private String aoi_name;
    private String aoi_type;
    private String country;
    private String country_code;
    private String province;
    private String city;
    private String district;
    private String china_code;

    public String getAoi_name() {
        return aoi_name;
    }

    public void setAoi_name(String aoi_name) {
        this.aoi_name = aoi_name;
    }

    public String getAoi_type() {
        return aoi_type;
    }

    public void setAoi_type(String aoi_type) {
        this.aoi_type = aoi_type;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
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

    public String getChina_code() {
        return china_code;
    }

    public void setChina_code(String china_code) {
        this.china_code = china_code;
    }

    /**
     * Gives "type: name", and a null field prints as "null". GeoGps builds its own text from the
     * getters, not from this method.
     */
    @Override
    public String toString() {
        return aoi_type + ": " + aoi_name;
    }
}
