/*
 * A kept bean for the district a GPS lookup falls in. GeoGps prints it at the start of its own
 * text.
 */
package net.priletro.traceroute;

import androidx.annotation.Keep;

@Keep
public final class GeoGpsDist {
    private String country;
    private String country_code;
    private String province;
    private String city;
    private String district;
    private String china_code;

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

    @Override
    public String toString() {
        // Joins four fields with spaces, and a null field prints as "null". The country code and
        // china_code are left out.
        return country + " " + province + " " + city + " " + district;
    }
}
