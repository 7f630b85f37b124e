/*
 * Represents a Wi-Fi network by BSSID and SSID, gathers the connected network and scan results
 * from WifiManager, and looks a network up through an HTTP geolocation query. Equality ignores the
 * connected flag, so getAllWifis's distinct keeps the connected entry and drops its scan copy.
 */
package net.priletro.traceroute

import android.content.Context
import android.net.Uri
import android.net.wifi.WifiManager
import androidx.annotation.Keep
import net.priletro.traceroute.MainApplication.Companion as MainApplicationCompanion

class Wifi(@Keep private val bssid: String, @Keep private val ssid: String, @Keep private val connected: Boolean = false) {
    val isConnected get() = connected

    /**
     * Colons are stripped from the BSSID before encoding. The first element of the HTTP result is
     * parsed as GeoGpsRst, and a null response gives null.
     */
    suspend fun query(): GeoGpsRst? =
        httpGetAsync("https://api.example/v1/wifi?mac=${Uri.encode(bssid.replace(":", ""))}&ssid=${Uri.encode(ssid)}&key=${Uri.encode(AppSettings.instance.geoToken)}")
            ?.let { gson.fromJson(it.first, GeoGpsRst::class.java) }

    override fun equals(other: Any?) = (other as? Wifi)?.let { Pair(bssid, ssid) == Pair(it.bssid, it.ssid) } ?: super.equals(other)
    override fun hashCode() = Pair(bssid, ssid).hashCode()
    override fun toString() = "$ssid($bssid)"

    companion object {
        fun getCurrentWifi(): Wifi? {
            val wifiInfo = (MainApplicationCompanion.instance.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
                .connectionInfo
            if (wifiInfo != null) {
                val bssid = wifiInfo.bssid
                if (bssid != null) {
                    // The SSID is reported in double quotes when it decodes as UTF-8, so they are
                    // trimmed to match the unquoted SSIDs from scan results.
                    return Wifi(bssid, wifiInfo.ssid.trim('"'), true)
                }
            }
            return null
        }

        // Strongest signal first
        fun scanWifis(): List<Wifi> {
            val wifiManager = MainApplicationCompanion.instance.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiManager.startScan()
            return wifiManager.scanResults.filter { it.BSSID != null }.sortedBy { it.level }.reversed().map { Wifi(it.BSSID, it.SSID) }
        }

        // Connected network first, without repeating it from the scan
        fun getAllWifis(): List<Wifi> {
            return (listOf(getCurrentWifi()) + scanWifis()).filterNotNull().distinct()
        }
    }
}
