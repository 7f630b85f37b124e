package net.priletro.traceroute

import android.os.Parcel
import android.os.Parcelable
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Locale
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Before
    fun setUp() = freshApp()

    @Test
    fun locateInfoParsesPartsNameAndCoordinates() {
        LocateInfo("China Beijing\tISP\t39.9\t116.4").run {
            assertEquals(listOf("China Beijing"), lines)
            assertEquals("ISP", name)
            assertEquals("39.9,116.4", coordinates)
            assertEquals("China Beijing, ISP", displayNames)
        }
        LocateInfo("A\tB\tN\t1.5\tx").run {
            assertEquals(listOf("A", "B"), lines)
            assertEquals("N", name)
            assertEquals(1.5f, latitude, 0f)
            assertEquals("AB", coordinates)
        }
        LocateInfo("A\tA\tB").run {
            assertEquals(listOf("A", "B"), lines)
            assertEquals("", name)
            assertEquals("A, B", displayNames)
        }
        LocateInfo(null).run {
            assertEquals(emptyList<String>(), lines)
            assertEquals("", displayNames)
        }
    }

    @Test
    fun traceRowsFormatTimesAndSurviveAParcel() {
        Locale.setDefault(Locale.US)
        val data = TraceData("192.0.2.1", listOf(12.3f, 0f, 8.456f), "h", "NL Amsterdam\tNet\t52.37\t4.89", "AS64496")
        assertEquals("12.30 / * / 8.46 ms", data.timesText)
        assertEquals("52.37,4.89", data.city)
        val rows = arrayOf<Parcelable>(TraceInfo("Tracing"), TraceItem(1, data), TraceItem(2, null))
        val parcel = Parcel.obtain()
        parcel.writeParcelableArray(rows, 0)
        parcel.setDataPosition(0)
        assertEquals(rows.toList(), parcel.readParcelableArray(javaClass.classLoader)!!.toList())
    }

    @Test
    fun appSettingsMapLanguagesAndClearValues() {
        val settings = AppSettings.instance
        settings.appLanguage = "cn"
        assertEquals(Locale.SIMPLIFIED_CHINESE, settings.locale)
        settings.appLanguage = "en"
        assertEquals(Locale.ENGLISH, settings.locale)
        settings.appLanguage = "fr"
        assertEquals(Locale.getDefault(), settings.locale)
        settings.geoToken = "t"
        settings.geoToken = null
        assertNull(settings.geoToken)
        assertTrue(settings.isNotificationEnabled)
    }

    @Test
    fun leftKeepsTheTextBeforeTheSeparator() {
        assertEquals("fe80::1", "fe80::1%wlan0".left("%"))
        assertEquals("a", "a=b=c".left("="))
        assertEquals("abc", "abc".left("%"))
    }

    @Test
    fun boundViewNotifiesOnlyOnChange() {
        val seen = mutableListOf<Int>()
        val bound = BoundView<Int, android.view.View>(1) { _, value -> seen.add(value) }
        bound.attach(android.view.View(RuntimeEnvironment.getApplication()))
        bound.setValue(1)
        bound.setValue(2)
        assertEquals(listOf(1, 2), seen)
    }

    @Test
    fun geoIpFallsBackFromGpsToDistrictToCity() {
        val geo = GeoIp()
        assertTrue(geo.latlng().first.isNaN())
        assertEquals("empty", geo.toString())
        geo.city_db = GeoIpCity().apply { country = "C"; province = "P"; city = "Y"; isp = "I"; lat = "1.5"; lng = "2.5" }
        assertEquals(kotlin.Pair(1.5, 2.5), geo.latlng())
        assertEquals("C P Y I", geo.toString())
        geo.district_db = GeoIpDist().apply { country = "C"; province = "P"; city = "Y"; district = "D"; lat = "3"; lng = "4" }
        assertEquals(kotlin.Pair(3.0, 4.0), geo.latlng())
        assertEquals("C P Y D", geo.toString())
        geo.geo_db = GeoGps().apply { latitude = 5.0; longitude = 6.0 }
        assertEquals(kotlin.Pair(5.0, 6.0), geo.latlng())
        assertEquals("C P Y D", geo.toString())
        geo.geo_db.gps_district = GeoGpsDist().apply { country = "G"; province = "P"; city = "Y"; district = "D" }
        geo.geo_db.gps_aoi = arrayOf(GeoGpsAoi().apply { aoi_name = "Park"; aoi_type = "park" }, GeoGpsAoi().apply { aoi_name = "Park"; aoi_type = "garden" })
        assertEquals("G P Y D Park: park, garden", geo.toString())
    }

    @Test
    fun infoListPutsAndReplacesInPlace() {
        val adapter = InfoFragment().InfoAdapter()
        adapter.put("IPv4")
        val key = adapter.put("IP" to "loading")
        adapter.put("DNS")
        assertEquals(key, adapter.putWithKey("IP" to "192.0.2.1", key))
        waitUntil { adapter.currentList.any { it.value == "192.0.2.1" } }
        assertEquals(listOf("IPv4" to null, "IP" to "192.0.2.1", "DNS" to null), adapter.currentList.map { it.key to it.value })
    }

    @Test
    fun lookupsUseTheServiceAndFailWithoutIt() = runBlocking {
        val base = Geo.service.base()
        assertEquals("127.0.0.1", Common.normalizeHost("　１２７.０.０.１ "))
        val (host, org, place) = Common.locationAsync("198.51.100.200", "trace")
        assertNull(host)
        assertEquals("AS64497 Sample Net Two", org)
        assertEquals("Japan Osaka Osaka Sample Net Two, Sample Net Two", place!!.displayNames)
        assertEquals("34.69,135.5", place.coordinates)
        assertEquals(Triple(null, null, null), Common.locationAsync("233.252.0.1", "trace"))

        System.setProperty("api.base", "http://localhost:1")
        try {
            val app = RuntimeEnvironment.getApplication()
            assertEquals(app.getString(R.string.info_failed) to "", Common.localIPString(app, true))
            assertNull(Common.localv6())
            // a connection that drops in the middle of the body
            ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
                thread { server.accept().use { it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{".toByteArray()) } }
                System.setProperty("api.base", "http://localhost:${server.localPort}")
                assertEquals("failed", withTimeoutOrNull(5_000) { httpGetAsync("http://localhost/") ?: "failed" })
            }
        } finally {
            System.setProperty("api.base", base)
        }
    }
}
