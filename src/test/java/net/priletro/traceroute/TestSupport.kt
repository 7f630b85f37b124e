package net.priletro.traceroute

import android.app.SearchManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.priletro.geostub.GeoService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.Locale

// The stand-in geo service, started once, with the app's api.base setting pointing at it
object Geo {
    val service: GeoService by lazy {
        GeoService.start(0).also {
            System.setProperty("api.base", it.base())
            Runtime.getRuntime().addShutdownHook(Thread(it::stop))
        }
    }
}

/**
 * Robolectric gives each test a new application, while AppSettings keeps the preferences it opened
 * first and the app's resources set the default locale: both are reset so that tests share neither.
 */
fun freshApp() {
    Geo.service
    Locale.setDefault(Locale.US)
    (AppSettings::class.java.getDeclaredMethod("getPreferences").apply { isAccessible = true }
        .invoke(AppSettings.instance) as SharedPreferences).edit().clear().commit()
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

fun MainActivity.mainFragment() = supportFragmentManager.findFragmentById(R.id.container) as? MainFragment

fun MainActivity.recycler(): RecyclerView = mainFragment()!!.requireView().findViewById(R.id.recycler)

// MainActivity started as the launcher starts it, once MainFragment has replaced the welcome screen
fun launchMain(): ActivityController<MainActivity> {
    Geo.service
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    waitUntil { controller.get().mainFragment()?.view != null }
    return controller
}

// The search box's intent, delivered to the running MainActivity
fun ActivityController<MainActivity>.search(query: String) {
    newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query))
}

fun MainActivity.tracing() = mainFragment()!!.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing

fun ActivityController<MainActivity>.traceAndWait(query: String): List<String> {
    search(query)
    waitUntil { !get().tracing() }
    return get().rows()
}

// Each row of the trace list as the screen shows it: its visible texts, in order
fun MainActivity.rows(): List<String> {
    val recycler = recycler()
    @Suppress("UNCHECKED_CAST")
    val adapter = recycler.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    return (0 until adapter.itemCount).map { position ->
        val holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        holder.itemView.childrenRecursively().filterIsInstance<TextView>()
            .filter { it.visibility == View.VISIBLE && it.text.isNotEmpty() }.joinToString("  ") { it.text }
    }
}
