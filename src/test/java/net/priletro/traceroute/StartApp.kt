package net.priletro.traceroute

import androidx.appcompat.app.AlertDialog
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The start command (README): MainActivity under Robolectric with the stand-in geo service, a search
 * for -Dhost (default 127.0.0.1) as the search box sends it (of several addresses the first is
 * picked), and the trace list printed as the screen shows it. Left out of the normal test run; it
 * asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Before
    fun setUp() = freshApp()

    @Test
    fun start() {
        val controller = launchMain()
        controller.search(System.getProperty("host") ?: "127.0.0.1")
        val activity = controller.get()
        waitUntil(120_000) {
            // a host with several addresses: the first one is picked, as a user would
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.listView?.performItemClick(null, 0, 0)
            !activity.tracing()
        }
        activity.rows().forEach(::println)
        Geo.service.stop()
    }
}
