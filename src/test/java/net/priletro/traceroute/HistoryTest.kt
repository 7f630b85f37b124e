package net.priletro.traceroute

import android.app.SearchManager
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    @Before
    fun setUp() = freshApp()

    // What the search box asks the suggestions authority for, as res/xml/searchable.xml sets it up
    private fun MainActivity.suggestions(typed: String): List<String> =
        contentResolver.query(Uri.parse("content://net.priletro.traceroute.SearchHistoryProvider/" + SearchManager.SUGGEST_URI_PATH_QUERY),
            null, " ?", arrayOf(typed), null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)) else null }.toList()
        }

    @Test
    fun searchesComeBackAsSuggestionsUntilCleared() {
        val controller = launchMain()
        controller.traceAndWait("１２７.０.０.１")
        controller.search("   ")
        waitUntil { !controller.get().tracing() }
        waitUntil { controller.get().suggestions("12") == listOf("127.0.0.1") }
        assertEquals(listOf("127.0.0.1"), controller.get().suggestions(""))

        shadowOf(controller.get()).clickMenuItem(R.id.clear)
        assertEquals(emptyList<String>(), controller.get().suggestions("12"))
    }
}
