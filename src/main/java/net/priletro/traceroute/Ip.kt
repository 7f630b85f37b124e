/*
 * Holds an IP address and a lookup type, which defaults to "info", and fetches location data for
 * that address, parsing the JSON reply into GeoIpRst.
 */
package net.priletro.traceroute

import android.net.Uri

import androidx.annotation.Keep

class Ip constructor(
    @Keep private val ip: String,
    @Keep private val type: String = "info"
) {
    suspend fun query(): GeoIpRst? {
        val url = "https://ipapi.priletro.net/v1/ip/location?ip=${ip}&key=${Uri.encode(AppSettings.instance.geoToken)}&type=${type}"
        return httpGetAsync(url)?.let { gson.fromJson(it.first, GeoIpRst::class.java) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Ip) return false

        // Equality and hashing use only the address, so the lookup type is ignored.
        if (ip != other.ip) return false

        return true
    }

    override fun hashCode(): Int {
        return ip.hashCode()
    }

    override fun toString(): String {
        return ip
    }

}
