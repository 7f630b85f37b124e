package net.priletro.traceroute

import android.app.NotificationManager
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RefreshTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val jobs get() = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))
    private val address = "127.0.0.1 Reserved Loopback This host Loopback, Loopback"

    @Before
    fun setUp() = freshApp()

    // A refresh as Android runs it, until the service has stopped itself
    private fun refresh() = Robolectric.buildService(RefreshService::class.java).create().startCommand(0, 1).get().also {
        waitUntil { shadowOf(it).isStoppedBySelf }
    }

    @Test
    fun refreshPostsTheNotificationAndUpdatesWidgets() {
        refresh()
        waitUntil { notifications.getNotification(1) != null }
        val view = notifications.getNotification(1).contentView.apply(app, FrameLayout(app))
        assertEquals(address, view.findViewById<TextView>(R.id.text1).text.toString())
        assertTrue(view.findViewById<TextView>(R.id.text2).text.matches(Regex("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))

        shadowOf(app).clearStartedServices()
        view.findViewById<View>(R.id.button3).performClick()
        val copy = shadowOf(app).nextStartedService
        assertEquals(CopyService::class.java.name, copy.component!!.className)
        assertEquals("127.0.0.1", copy.getStringExtra("data"))
        view.findViewById<View>(R.id.button2).performClick()
        assertEquals(InfoActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun widgetUpdateWiresItsActionsAndStartsOneRefresh() {
        val widget = widgets.createWidget(RefreshProvider::class.java, R.layout.widget_location)
        assertEquals(RefreshService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val view = widgets.getViewFor(widget)
        view.findViewById<View>(R.id.layout1).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        view.findViewById<View>(R.id.button1).performClick()
        assertEquals(widget, shadowOf(app).nextStartedService.getIntExtra("appWidgetId", -1))
    }

    @Test
    fun periodicJobFollowsTheSettingAndRefreshes() {
        AppSettings.instance.isNotificationEnabled = false
        refresh()
        assertNull(jobs.getPendingJob(1))
        AppSettings.instance.isNotificationEnabled = true
        refresh()
        val job = jobs.getPendingJob(1)!!
        assertTrue(job.isPeriodic && job.isPersisted)
        assertEquals(AlarmService::class.java.name, job.service.className)
        AppSettings.instance.isNotificationEnabled = false
        refresh()
        assertNull(jobs.getPendingJob(1))

        val alarm = Robolectric.buildService(AlarmService::class.java).create().get()
        shadowOf(app).clearStartedServices()
        assertTrue(alarm.onStartJob(null))
        waitUntil { shadowOf(alarm).isJobFinished }
        assertEquals(RefreshService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun copyServicePutsTheTextOnTheClipboard() {
        Robolectric.buildService(CopyService::class.java, Intent().putExtra("data", "10.1.2.3")).create().startCommand(0, 1)
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("10.1.2.3", clip.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.app_copied, "10.1.2.3"), ShadowToast.getTextOfLatestToast())
    }
}
