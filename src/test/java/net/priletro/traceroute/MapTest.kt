package net.priletro.traceroute

import android.view.View
import android.webkit.WebView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapTest {
    @Before
    fun setUp() = freshApp()

    @Test
    fun mapButtonHandsTheHopsToTheMapPage() {
        val controller = launchMain()
        controller.traceAndWait("127.0.0.1")
        controller.get().mainFragment()!!.requireView().findViewById<View>(R.id.button1).performClick()
        val intent = shadowOf(controller.get()).nextStartedActivity
        assertEquals(MapActivity::class.java.name, intent.component!!.className)
        val points = intent.getStringExtra("points")!!
        val hop = JSONArray(points).getJSONObject(0)
        assertEquals(1, hop.getInt("h"))
        assertEquals("Reserved Loopback This host Loopback\tLoopback\t0.0\t0.0", hop.getString("l"))
        assertEquals(0.0, hop.getDouble("x"), 0.0)

        val map = Robolectric.buildActivity(MapActivity::class.java, intent).setup().get()
        val web = map.findViewById<WebView>(R.id.web)
        val shadow = shadowOf(web)
        assertEquals("file:///android_asset/maps.html", shadow.lastLoadedUrl)
        shadow.webViewClient.onPageStarted(web, shadow.lastLoadedUrl, null)
        assertEquals(View.VISIBLE, map.findViewById<View>(R.id.progress).visibility)
        shadow.webViewClient.onPageFinished(web, shadow.lastLoadedUrl)
        assertEquals("javascript:clearAdd(" + JSONObject.quote(points) + ")", shadow.lastEvaluatedJavascript)
        assertEquals(View.GONE, map.findViewById<View>(R.id.progress).visibility)

        val bridge = shadow.getJavascriptInterface("ipip") as MapFragment2.JsBridge
        AppSettings.instance.appLanguage = "cn"
        assertEquals("cn", bridge.language())
        val page = map.assets.open("maps.html").bufferedReader().readText()
        assertTrue(page.contains("function clearAdd(points)") && page.contains("ipip.language()"))
    }

    @Test
    fun onePlaceMapShowsTheGivenPlace() {
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), GeoMapActivity::class.java)
            .putExtra("lat", 52.37).putExtra("lng", 4.89).putExtra("name", "Amsterdam")
        val map = Robolectric.buildActivity(GeoMapActivity::class.java, intent).setup().get()
        val web = map.findViewById<WebView>(R.id.web)
        val shadow = shadowOf(web)
        assertEquals("file:///android_asset/baidu.html", shadow.lastLoadedUrl)
        shadow.webViewClient.onPageFinished(web, shadow.lastLoadedUrl)
        assertEquals("javascript:(function(){show(4.89,52.37,\"Amsterdam\");})();", shadow.lastLoadedUrl)
        assertTrue(map.assets.open("baidu.html").bufferedReader().readText().contains("function show(lng, lat, name)"))
    }
}
