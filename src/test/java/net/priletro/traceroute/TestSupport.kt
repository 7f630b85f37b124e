package net.priletro.traceroute

import android.os.Looper
import net.priletro.geostub.GeoService
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// The stand-in geo service, started once, with the app's api.base setting pointing at it
object Geo {
    val service: GeoService by lazy { GeoService.start(0).also { System.setProperty("api.base", it.base()) } }
}

/**
 * Runs the main looper until the condition holds, moving its clock with real time so that delays,
 * timeouts and the app's own timings behave as on a device.
 */
fun waitUntil(timeoutMillis: Long = 20_000, condition: () -> Boolean) {
    val looper = shadowOf(Looper.getMainLooper())
    var last = System.nanoTime()
    val end = last + timeoutMillis * 1_000_000
    while (!condition()) {
        check(System.nanoTime() < end) { "condition not met in $timeoutMillis ms" }
        Thread.sleep(5)
        val now = System.nanoTime()
        looper.idleFor(Duration.ofNanos(now - last))
        last = now
    }
}
