package net.priletro.traceroute

import android.content.Intent
import android.net.Uri
import android.view.View
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @Before
    fun setUp() = freshApp()

    @Test
    fun shareWritesAnImageOfTheListAndOffersIt() {
        val controller = launchMain()
        controller.traceAndWait("127.0.0.1")
        val activity = controller.get()
        activity.mainFragment()!!.requireView().findViewById<View>(R.id.button3).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", send.type)
        assertEquals(activity.getString(R.string.action_share_content, "127.0.0.1"), send.getStringExtra(Intent.EXTRA_TEXT))
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("net.priletro.traceroute.provider", uri.authority)
        val image = File(activity.externalCacheDir, uri.lastPathSegment!!)
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), image.readBytes().copyOf(4))
    }
}
