package net.priletro.traceroute

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TraceTest {
    @Before
    fun setUp() = freshApp()

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun searchTracesTheNormalizedHostHopByHop() {
        val controller = launchMain()
        // full-width digits and dots, with surrounding space
        val rows = controller.traceAndWait(" １２７．０．０．１　")
        assertEquals(app.getString(R.string.trace_target, "127.0.0.1"), rows[0])
        assertEquals(2, rows.size)
        val hop = rows[1].split("  ")
        assertEquals("1", hop[0])
        assertEquals("127.0.0.1", hop[1])
        assertTrue(hop[2], hop[2].matches(Regex("\\d+[.,]\\d\\d / \\d+[.,]\\d\\d / \\d+[.,]\\d\\d ms")))
        assertEquals("Reserved Loopback This host Loopback", hop[3])
        assertEquals("localhost", hop.last())
    }

    @Test
    fun severalAddressesAskForOneAndNoneFails() {
        val controller = launchMain()
        controller.search("localhost")
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val pick = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("127.0.0.1", "0:0:0:0:0:0:0:1"), (0 until pick.listView.adapter.count).map { pick.listView.adapter.getItem(it).toString() })
        pick.listView.performItemClick(null, 0, 0)
        waitUntil { !controller.get().tracing() }
        assertEquals(app.getString(R.string.trace_target, "127.0.0.1"), controller.get().rows()[0])

        controller.search("localhost")
        waitUntil { ShadowDialog.getLatestDialog() !== pick && ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().cancel()
        waitUntil { !controller.get().tracing() }
        assertEquals(app.getString(R.string.trace_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(0, controller.get().rows().size)

        ShadowToast.reset()
        controller.search("no-such-host.invalid")
        waitUntil { !controller.get().tracing() }
        assertEquals(app.getString(R.string.trace_failed), ShadowToast.getTextOfLatestToast())
    }
}
