package net.priletro.traceroute

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = freshApp()

    private fun about() = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    private fun latestDialog(): AlertDialog {
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun aboutOpensFromMainAndShowsVersionLinksAndInfo() {
        val main = launchMain().get()
        shadowOf(main).clickMenuItem(R.id.about)
        assertEquals(AboutActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.mainFragment()!!.requireView().findViewById<View>(R.id.button6).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val about = about()
        assertEquals("Version 1.17", about.findViewById<TextView>(R.id.text1).text.toString())
        val links = about.findViewById<TextView>(R.id.button1).text as Spanned
        assertEquals(1, links.getSpans(0, links.length, URLSpan::class.java).size)
        about.findViewById<View>(R.id.button2).performClick()
        assertEquals(InfoActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
    }

    @Test
    fun languageChoiceIsStoredAndRestartsInThatLanguage() {
        val about = about()
        about.findViewById<View>(R.id.button3).performClick()
        val dialog = latestDialog()
        assertEquals(listOf("System default", "English", "中文"), (0..2).map { dialog.listView.adapter.getItem(it).toString() })
        dialog.listView.performItemClick(null, 2, 2)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { AppSettings.instance.appLanguage == "cn" }
        val restart = shadowOf(about).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        assertEquals("版本 1.17", about().findViewById<TextView>(R.id.text1).text.toString())
        val main = launchMain().get()
        assertEquals("停止", main.mainFragment()!!.requireView().findViewById<TextView>(R.id.button2).text.toString())

        about.findViewById<View>(R.id.button3).performClick()
        val again = latestDialog()
        again.listView.performItemClick(null, 0, 0)
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { AppSettings.instance.appLanguage == null }
    }

    @Test
    fun notificationSwitchStartsOrCancelsTheNotification() {
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(1, NotificationCompat.Builder(app, "besttrace").setSmallIcon(R.mipmap.ic_launcher).build())
        val check = about().findViewById<CheckBox>(R.id.check1)
        assertTrue(check.isChecked)
        check.performClick()
        assertFalse(AppSettings.instance.isNotificationEnabled)
        assertNull(shadowOf(nm).getNotification(1))
        shadowOf(app).clearStartedServices()
        check.performClick()
        assertTrue(AppSettings.instance.isNotificationEnabled)
        assertEquals(RefreshService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun logoFromTheFifthTimeSubmitsTheTokenToTheService() {
        AppSettings.instance.geoToken = "old"
        val about = about()
        val logo = about.findViewById<View>(R.id.logo)
        repeat(4) { logo.performClick() }
        waitUntil { true }
        assertNull(ShadowDialog.getLatestDialog())
        logo.performLongClick()
        val input = latestDialog()
        val edit = input.findViewById<EditText>(R.id.edit1)!!
        assertEquals("old", edit.text.toString())
        edit.setText("tok-1")
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { AppSettings.instance.geoToken == "tok-1" && ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.token_usage, 0, 0), ShadowToast.getTextOfLatestToast())

        runBlocking { Common.locationAsync("127.0.0.1", "trace") }
        ShadowToast.reset()
        logo.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.token_usage, 1, 1), ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        logo.performLongClick()
        val refused = latestDialog()
        refused.findViewById<EditText>(R.id.edit1)!!.setText(" ")
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null && ShadowDialog.getLatestDialog() !== refused }
        assertEquals("A token is required.", ShadowToast.getTextOfLatestToast())
        assertEquals(" ", latestDialog().findViewById<EditText>(R.id.edit1)!!.text.toString())
        assertEquals("tok-1", AppSettings.instance.geoToken)
    }
}
