package net.priletro.traceroute

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Before
    fun setUp() = freshApp()

    @Test
    fun launchShowsWelcomeThenMainAndTheAddressDialog() {
        AppSettings.instance.isNotificationEnabled = false
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val activity = controller.get()
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is WelcomeFragment)
        controller.start().resume().visible()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(RefreshService::class.java.name, started.component!!.className)

        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString().startsWith("127.0.0.1\n"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("127.0.0.1", clip.getItemAt(0).text.toString())

        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is MainFragment }
    }
}
