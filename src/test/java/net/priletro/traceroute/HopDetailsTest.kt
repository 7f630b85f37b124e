package net.priletro.traceroute

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HopDetailsTest {
    @Before
    fun setUp() = freshApp()

    private fun MainActivity.clickRow(position: Int) {
        waitUntil { recycler().findViewHolderForAdapterPosition(position) != null }
        recycler().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun hopDialogPingsAgainAndSilentHopRetries() {
        val first = launchMain()
        first.traceAndWait("127.0.0.1")
        // the app is restored from its saved state, as after the process was killed
        val state = Bundle()
        first.saveInstanceState(state).pause().stop().destroy()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup(state)
        waitUntil { controller.get().mainFragment()?.view != null }
        val activity = controller.get()
        assertEquals(2, activity.rows().size)
        activity.clickRow(1)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.alert_title, "127.0.0.1", 1),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        val info = dialog.findViewById<TextView>(R.id.text1)!!.text.toString()
        assertTrue(info, info.startsWith("Address: 127.0.0.1\nLocation: Reserved Loopback This host Loopback\nTimes: "))
        assertTrue(info, info.endsWith("\nHost: localhost\nAS: "))

        val timings = dialog.findViewById<RecyclerView>(R.id.recycler)!!
        dialog.findViewById<TextView>(R.id.button1)!!.performClick()
        waitUntil { timings.adapter!!.itemCount == 3 }
        dialog.findViewById<TextView>(R.id.button1)!!.performClick()
        waitUntil { timings.adapter!!.itemCount == 6 }
        dialog.dismiss()

        (activity.recycler().adapter as MainFragment.TraceAdapter).addItems(TraceItem(2, null))
        waitUntil { activity.rows().size == 3 }
        assertEquals("2  *  *", activity.rows()[2])
        activity.clickRow(2)
        val silent = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.alert_timeout), silent.findViewById<TextView>(android.R.id.message)!!.text.toString())
        silent.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // the retry clears the list and traces again
        waitUntil { activity.rows().size == 2 && !activity.tracing() }
        assertEquals(activity.getString(R.string.trace_target, "127.0.0.1"), activity.rows()[0])
    }
}
