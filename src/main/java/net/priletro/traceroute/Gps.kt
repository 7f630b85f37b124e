/*
 * Gets one location fix from a chosen Android location provider and asks a remote service about
 * those coordinates. get registers a listener, suspends until the first update arrives or 2000 ms
 * pass, and unregisters the listener on both paths. getEnabledProviders reports which of the three
 * standard providers are switched on, giving candidate names to pass to get. query sends latitude
 * and longitude with the geo token and parses the reply into GeoGpsRst.
 */
package net.priletro.traceroute

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle

import androidx.annotation.Keep

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import net.priletro.traceroute.MainApplication.Companion as MainApplicationCompanion

import kotlin.coroutines.resume

class Gps constructor(
    @Keep val provider: String,
    @Keep private val lat: Double, @Keep private val lng: Double
) {
    suspend fun query(): GeoGpsRst? {
        val url = "https://ipapi.priletro.net/v1/gps?lat=${lat}&lng=${lng}&key=${Uri.encode(AppSettings.instance.geoToken)}"
        return httpGetAsync(url)?.let { gson.fromJson(it.first, GeoGpsRst::class.java) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Gps) return false

        if (provider != other.provider) return false
        // compareTo treats NaN as equal to itself and 0.0 as different from -0.0, which matches
        // how Double.hashCode behaves in hashCode below.
        if (lat.compareTo(other.lat) != 0) return false
        if (lng.compareTo(other.lng) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = provider.hashCode()
        result = 31 * result + lat.hashCode()
        result = 31 * result + lng.hashCode()
        return result
    }

    override fun toString(): String {
        // Longitude is printed first, so lat 48.1 and lng 11.5 come out as "11.5, 48.1".
        return "${lng}, ${lat}"
    }


    companion object {
        @SuppressLint("MissingPermission")
        suspend fun get(provider: String): Gps? = withTimeoutOrNull(2000) {
            suspendCancellableCoroutine<Gps?> {
                val locationManager: LocationManager =
                    MainApplicationCompanion.instance.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val locationListener: LocationListener =
                    object : EmptyLocationListener() {
                        // Stops listening after the first fix and resumes with it
                        override fun onLocationChanged(location: Location) {
                            // Unregistering before resuming keeps a later update from resuming the
                            // same continuation a second time.
                            locationManager.removeUpdates(this)
                            val lat: Double = location.latitude
                            val lng: Double = location.longitude
                            // The stored provider is the name carried on the fix, which may differ
                            // from the name that was requested.
                            it.resume(Gps(location.provider!!, lat, lng))
                        }
                    }
                it.invokeOnCancellation {
                    locationManager.removeUpdates(locationListener)
                }
                // This overload delivers callbacks on the calling thread's Looper, so get must run
                // on a thread that has one.
                locationManager.requestLocationUpdates(
                    provider,
                    1000, // minimum time between updates, in milliseconds
                    1f, // minimum distance between updates, in meters
                    locationListener
                )
            }
        }

        fun getEnabledProviders(): List<String> {
            return arrayOf(
                LocationManager.GPS_PROVIDER,
                LocationManager.PASSIVE_PROVIDER,
                LocationManager.NETWORK_PROVIDER
            ).filter {
                (MainApplicationCompanion.instance.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(
                    it
                )
            }
        }

        open class EmptyLocationListener : LocationListener {
            override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}

            override fun onProviderEnabled(provider: String) {}

            override fun onProviderDisabled(provider: String) {}

            override fun onLocationChanged(location: Location) {}
        }
    }
}
