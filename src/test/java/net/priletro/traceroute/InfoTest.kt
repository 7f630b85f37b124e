package net.priletro.traceroute

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class InfoTest {
    @Before
    fun setUp() = freshApp()

    private val app get() = RuntimeEnvironment.getApplication()

    private fun InfoActivity.items(): List<String> {
        @Suppress("UNCHECKED_CAST")
        val adapter = findViewById<RecyclerView>(R.id.recycler).adapter as ListAdapter<InfoFragment.Item, *>
        return adapter.currentList.map { if (it.value == null) it.key else "${it.key}=${it.value}" }
    }

    @Test
    fun infoListsAddressesNetworkAndInterfacesAndReportsThePublicPair() {
        val service = Geo.service
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setLinkProperties(cm.activeNetwork, LinkProperties().apply {
            addLinkAddress(LinkAddress("10.1.2.3/24"))
            addDnsServer(InetAddress.getByName("127.0.0.53"))
        })
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(
            WifiInfo.Builder().setSsid("lab".toByteArray()).setBssid("02:00:00:00:00:01").setNetworkId(3).setRssi(-50).build())

        val activity = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        val loopback = "Reserved Loopback This host Loopback, Loopback"
        waitUntil { service.reports.isNotEmpty() && activity.items().none { it.contains(app.getString(R.string.info_loading)) } }
        val items = activity.items()
        assertEquals(listOf("IPv4", "IP=127.0.0.1 $loopback"), items.subList(0, 2))
        assertTrue(items.toString(), items.contains("Local IP=10.1.2.3 Reserved LAN Private network LAN, LAN"))
        assertTrue(items.contains("Network Type=UNKNOWN"))
        assertTrue(items.containsAll(listOf("IPv6", "IP=0:0:0:0:0:0:0:1 $loopback", "DNS", "dns1=127.0.0.53 $loopback")))
        assertTrue(items.containsAll(listOf("lab", "BSSID=02:00:00:00:00:01", "Signal=-50dBm @ -1Mbps")))
        // the loopback interface, its addresses grouped by kind, in the order the system gives them
        val lo = items.subList(items.indexOf("lo"), items.size)
        assertTrue(lo.contains("MTU=65536"))
        assertEquals(setOf("127.0.0.1 $loopback", "0:0:0:0:0:0:0:1 $loopback"),
            lo.first { it.startsWith("Loopback=") }.removePrefix("Loopback=").split("\n").toSet())
        assertEquals(mapOf("v4" to "127.0.0.1", "v6" to "0:0:0:0:0:0:0:1"), service.reports.last())

        val geo = Robolectric.buildActivity(GeoActivity::class.java).setup().get()
        assertTrue(geo.supportFragmentManager.findFragmentById(R.id.container) is InfoFragment)
    }
}
