/*
 * Hosts the app's screens in one container. It starts the refresh service and shows a welcome
 * fragment, then after a short delay swaps in the main fragment and checks that a local ping can
 * run. When notifications are off, it also shows the local IP details in a dialog at launch.
 * Search queries that arrive later are normalized, stored as recent suggestions and handed to the
 * main fragment to ping.
 */
package net.priletro.traceroute

import android.app.SearchManager
import android.content.Intent
import android.content.SearchRecentSuggestionsProvider
import android.os.Bundle
import android.provider.SearchRecentSuggestions
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class MainActivity : LocaleActivity() {

    // Exit code of a single local ping; negative when ping cannot be run at all
    private suspend fun runPing() = withContext(Dispatchers.IO) {
        try {
            val p = Runtime.getRuntime().exec("ping -c1 -W1 127.0.0.1")
            p.waitFor()
            p.exitValue()
        } catch (e: InterruptedException) {
            -3
        } catch (e: Exception) {
            -2
        } catch (e: Throwable) {
            -1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startService(Intent(this, RefreshService::class.java))

        setContentView(R.layout.activity_fragment)
        // After recreation the container already holds a fragment, which is kept; otherwise the
        // welcome screen starts with the launch extras.
        var fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment !is WelcomeFragment && fragment !is MainFragment) {
            fragment = WelcomeFragment()
            fragment.withArguments(intent.extras)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commit()

        if (fragment is MainFragment) return

        // The IP details show in a dialog only when the ongoing notification, which also carries
        // them, is off.
        if (!AppSettings.instance.isNotificationEnabled) {
            lifecycleScope.launchWhenCreated {
                val (infoString, data) = Common.localIPString(this@MainActivity, true)
                AlertDialog.Builder(this@MainActivity)
                    .setTitle(R.string.about_ip)
                    .setMessage(infoString)
                    .setNegativeButton(R.string.app_cancel, null)
                    .setPositiveButton(R.string.app_copy) { _, _ -> this@MainActivity.copy(data) }
                    .create()
                    .show()
            }
        }
        lifecycleScope.launchWhenCreated {
            // The 1.5 s delay may end after state is saved, hence commitAllowingStateLoss; a main
            // fragment already present is reused.
            delay(1500)
            supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
                var mainFragment = supportFragmentManager.findFragmentById(R.id.container)
                if (mainFragment !is MainFragment) {
                    mainFragment = MainFragment()
                    mainFragment.withArguments(intent.extras)
                }
                replace(R.id.container, mainFragment)
            }.commitAllowingStateLoss()

            val result = runPing()
            // A negative code means ping could not run at all, and a positive one means it ran and
            // failed.
            if (result != 0) {
                AlertDialog.Builder(this@MainActivity)
                    .setTitle(R.string.app_name)
                    .setMessage(if (result < 0) R.string.app_nosupport else R.string.app_pingrunfailed)
                    .setNegativeButton(R.string.app_cancel, null)
                    .create()
                    .show()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Queries are handled only while the main fragment is shown; otherwise they are dropped.
        val query = intent.getStringExtra(SearchManager.QUERY)
        (supportFragmentManager.findFragmentById(R.id.container) as? MainFragment)?.also { main ->
            query?.let {
                val host = Common.normalizeHost(query)
                SearchRecentSuggestions(
                    this,
                    "net.priletro.traceroute.SearchHistoryProvider",
                    SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES
                ).saveRecentQuery(host, null)
                main.startPing(host)
            }
        }
    }
}
