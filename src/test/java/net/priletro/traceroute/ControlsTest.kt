package net.priletro.traceroute

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ControlsTest {
    @Before
    fun setUp() = freshApp()

    @Test
    fun stopRestartSwipeRecreateAndClear() {
        val controller = launchMain()
        val view = { id: Int -> controller.get().mainFragment()!!.requireView().findViewById<View>(id) }

        // a second search cancels the first, whose end leaves the busy state to the second
        val busy = mutableListOf<Boolean>()
        ViewModelProvider(controller.get().mainFragment()!!)[MainViewModel::class.java].busyLive.observeForever { busy.add(it) }
        controller.search("127.0.0.1")
        controller.search("127.0.0.1")
        waitUntil { controller.get().rows().size == 2 && !controller.get().tracing() }
        val ended = System.nanoTime() + 1_000_000_000
        waitUntil { System.nanoTime() > ended }
        assertEquals(listOf(false), busy.drop(1).dropWhile { it })

        controller.search("127.0.0.1")
        assertEquals(View.VISIBLE, view(R.id.button2).visibility)
        view(R.id.button2).performClick()
        waitUntil { !controller.get().tracing() }
        val settle = System.nanoTime() + 1_000_000_000
        waitUntil { System.nanoTime() > settle }
        // at most the target row, shown before the stop: no hop comes in after it
        assertTrue(controller.get().rows().size <= 1)
        assertEquals(View.GONE, view(R.id.button2).visibility)

        view(R.id.button4).performClick()
        waitUntil { !controller.get().tracing() }
        assertEquals(2, controller.get().rows().size)

        val swipe = view(R.id.swipe) as SwipeRefreshLayout
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        view(R.id.button5).performClick()
        assertEquals(0, controller.get().rows().size)
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { controller.get().rows().size == 2 && !controller.get().tracing() }

        controller.recreate()
        waitUntil { controller.get().mainFragment()?.view != null }
        assertEquals(2, controller.get().rows().size)

        view(R.id.button5).performClick()
        assertEquals(0, controller.get().rows().size)
        assertEquals(View.GONE, view(R.id.button1).visibility)
        assertEquals(View.GONE, view(R.id.button3).visibility)
    }
}
