package net.priletro.traceroute

import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README): MainActivity under Robolectric with the stand-in geo service, a search
 * for -Dhost (default 127.0.0.1) as the search box sends it, and the trace list printed as the
 * screen shows it. Left out of the normal test run; it asserts nothing.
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
        waitUntil(120_000) { !activity.tracing() }
        activity.rows().forEach(::println)
        Geo.service.stop()
    }
}
