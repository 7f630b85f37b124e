/*
 * Runs a traceroute from the device by calling the system ping binary with rising TTL values, and
 * shows each hop in a list. A query from the search view goes through startPing, which cancels any
 * earlier run and launches pingInBackground. That resolves the host and starts one coroutine per
 * hop 200 ms apart; each hop makes three pings on a shared thread pool through pingOnce, then
 * looks up details for the answering address. Results pass through an unlimited channel to a
 * consumer that adds rows in hop order and stops at the first hop that replied. The rows live in
 * the view model through TraceAdapter, while busyLive and btmapLive drive the spinner and the
 * stop, map and share buttons.
 */
package net.priletro.traceroute

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.SearchRecentSuggestionsProvider
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.provider.SearchRecentSuggestions
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import net.priletro.traceroute.binding.ActivityMainBinding
import net.priletro.traceroute.binding.TraceInfoBinding
import net.priletro.traceroute.binding.TraceItemBinding
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * onCreate sets retain instance, so pingJob, the adapter and searchQuery survive a configuration
 * change, while the view is rebuilt in onCreateView and reattached to the same adapter.
 */
class MainFragment : Fragment() {

    private val minHops: Int = 1
    /**
     * Last TTL tried; with minHops 1 this is 30, so at most 30 hops are probed.
     */
    private val maxHops: Int = minHops + 30 - 1
    /**
     * Passed to ping as -W, the seconds each single ping waits for an answer; a hop makes three
     * pings in sequence, so a silent hop takes about three times this plus process start.
     */
    private val timeoutSeconds = 2
    private val hostPattern = "[0-9a-z:\\.]+"
    private val replyPattern = "(?is).*?\\d+ bytes from ($hostPattern):.*?".toRegex()
    private val exceededPattern = "(?is).*?from ($hostPattern):? .*?exceeded.*?".toRegex()
    private val viewModel by viewModels<MainViewModel>()
    /**
     * Set when the options menu is built and null until then, so every use goes through a safe
     * call.
     */
    var searchView: SearchView? = null
        private set
    private var searchQuery: String? = null
    /**
     * The current trace run; startPing cancels it before starting another, and its completion
     * handler reads it to set the busy and button state.
     */
    private var pingJob: Job? = null

    /**
     * Probes one hop with three pings at this TTL. replied is true if any attempt got an echo
     * reply, which tells the caller the target was reached here. The address is the first
     * non-empty one any attempt reported, and the row keeps all three times, including 0 for
     * attempts with no matching output. With no address the row has null data and is drawn as a
     * timeout.
     */
    private suspend fun ping(host: String, hop: Int): Pair<Boolean, TraceItem> {
        val arr = pingRepeated(3, host, hop)
        val replied = arr.any { it.first }
        val respondingIp = arr.mapNotNull { it.second }.firstOrNull { it.isNotEmpty() }
        val timeArr = arr.map { it.third }
        if (respondingIp != null) {
            // Looks up details for the answering address; each null part of the result becomes an
            // empty string in the row.
            val info = Common.queryIpInfo(respondingIp, "trace", host, hop)
            return replied to TraceItem(
                hop, TraceData(
                    respondingIp, timeArr.toList(), info.first ?: "", info.third?.locate ?: "", info.second ?: ""
                )
            )
        } else {
            return replied to TraceItem(hop, null)
        }
    }

    /**
     * Runs one whole trace inside a coroutine scope, so it returns only after both child
     * coroutines below finish, and cancelling the caller's job cancels every hop probe.
     */
    private suspend fun pingInBackground(query: String?): Unit = coroutineScope {
        if (query == null) return@coroutineScope

            this@MainFragment.searchQuery = query
            searchView?.setQuery(this@MainFragment.searchQuery, false)
            viewModel.busyLive.updateValue(true)
            viewModel.btmapLive.updateValue(false)
            // Rows are cleared before resolving, so a failed lookup leaves an empty list.
            requireAdapter().clearItems()

            // Name resolution blocks, so it runs off the main thread; any failure yields an empty
            // list and ends the run with a toast.
            val addresses = withContext(Dispatchers.Default) {
                runCatching { InetAddress.getAllByName(query).toList() }.getOrElse { listOf() }
            }
            // Zero addresses give an empty string, one is used directly, and several make the user
            // choose in a dialog while the coroutine suspends.
            val address = when (addresses.size) {
                0 -> ""
                1 -> addresses.first().hostAddress
                else -> suspendCancellableCoroutine<String> { cont ->
                    AlertDialog.Builder(requireContext()).apply {
                        setTitle(query)
                        // Cancelling the dialog resumes with an empty string, which ends the run
                        // like a failed lookup.
                        setOnCancelListener(object:DialogInterface.OnCancelListener{
                            override fun onCancel(dialog: DialogInterface?) {
                                cont.resume("")
                            }
                        })
                        setItems(addresses.map { it.hostAddress }.toTypedArray(),object:DialogInterface.OnClickListener{
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                cont.resume(addresses[which].hostAddress)
                            }
                        })
                    }.create().show()
                }
            }

            if (address.isEmpty()) {
                activity?.toast(R.string.trace_failed)
                return@coroutineScope
            }

            // Unlimited capacity means trySend from a finished hop never fails while the channel
            // is open, so no result is dropped however slowly the consumer runs.
            val channel =
                Channel<Pair<Boolean, TraceItem>>(Channel.UNLIMITED)

            // map holds finished hops by TTL, stopAt is the lowest TTL that has replied so far,
            // and acceptIndex is the next hop to show. Both child coroutines run on the lifecycle
            // scope's main-thread dispatcher, and probes return to it after their Default work, so
            // these are only touched from that thread.
            val map = HashMap<Int, TraceItem>()
            var stopAt = Int.MAX_VALUE
            var acceptIndex = minHops

            // Appends a row and follows the end of the list only while the user is not scrolling
            // it.
            fun addResult(p: Parcelable) {
                requireAdapter().addItems(p)
                view?.findViewById<RecyclerView>(R.id.recycler)?.let {
                    if (it.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        it.scrollToPosition(requireAdapter().getItems().size - 1)
                    }
                }
            }

            // The first row names the resolved target address.
            addResult(TraceInfo(getString(R.string.trace_target, address)))
            // Producer: starts one probe per TTL 200 ms apart, so later hops don't wait for
            // earlier ones to finish, and stops starting new ones once any hop has replied; probes
            // already started keep running.
            launch {
                val list = arrayListOf<Job>()
                for (hop in minHops..maxHops) {

                    list.add(launch {
                        val it = withContext(Dispatchers.Default) { ping(address, hop) }
                        channel.trySend(it)
                    })
                    // stopAt is set by the consumer, so this check sees a reply only from a hop
                    // that has already finished.
                    if (stopAt != Int.MAX_VALUE) {
                        break
                    } else {
                        delay(200L)
                    }
                }

                // Closing only after every probe has sent its result ends consumeEach below, which
                // lets the scope and the run complete.
                list.joinAll()
                channel.close()
            }

            launch {
                // Consumer: results arrive in any order. Example: with hops 1 to 5 in flight, hop
                // 2 arrives first and is only stored because hop 1 is missing; hop 1 then shows
                // rows 1 and 2; hop 3 replies, so stopAt becomes 3 and row 3 shows; hops 4 and 5
                // are stored but never shown.
                channel.consumeEach {
                    map[it.second.hop] = it.second
                    if (it.first) {
                        stopAt = minOf(it.second.hop, stopAt)
                    }
                    // show hops in order, up to the first hop that replied
                    while (true) {
                        val current = map[acceptIndex]
                        if (current != null && acceptIndex <= stopAt && acceptIndex <= maxHops) {
                            addResult(current)
                            acceptIndex += 1
                        } else {
                            break
                        }
                    }
                }
            }
        }

    /**
     * Runs the pings one after another, not in parallel, and returns their results in order.
     */
    private suspend fun pingRepeated(times: Int, host: String, ttl: Int) =
        (1..times).map {
            pingOnce(host, ttl)
        }

    /**
     * Runs one ping with the given TTL on the shared executor and suspends until it ends. The
     * result is whether an echo reply came back, the reporting address if any, and the
     * milliseconds measured around the whole process, so process start time is included.
     */
    private suspend fun pingOnce(host: String, ttl: Int): Triple<Boolean, String?, Float> = coroutineScope {
        suspendCancellableCoroutine { cont ->
            val task = getExecutor().submit(Runnable {
                // Hosts containing a colon are taken as IPv6 and use ping6; -n skips name lookups,
                // -c1 sends one packet, -t sets the TTL and -W the reply timeout.
                val command = "ping${if (host.contains(":")) "6" else ""} -n -c1 -t$ttl -W$timeoutSeconds ${host}"
                val process = Runtime.getRuntime().exec(command)
                var timeDiff = 0F
                val processOutput = try {
                    val startNanoTime = System.nanoTime()
                    // waitFor blocks this pool thread, not the coroutine; output is read only
                    // after the process exits.
                    process.waitFor()
                    timeDiff = (System.nanoTime() - startNanoTime).toFloat() / 1000000F
                    process.inputStream.use {
                        InputStreamReader(it, Charsets.UTF_8).readText()
                    }
                } catch (e: InterruptedException) {
                    // An interrupt from cancellation hands the running process to
                    // destroyForciblyCompat, and the output is treated as empty.
                    process.destroyForciblyCompat()
                    ""
                } catch (e: Exception) {
                    ""
                }
                // A reply marks the hop as reached. Time exceeded gives the router address, without
                // the colon some pings write after it, with replied false. No match gives no
                // address and a time of 0.
                val result = when {
                    processOutput.contains(replyPattern)
                    -> replyPattern.find(processOutput)!!.groups[1]!!.value.let {
                        return@let Triple(
                            true, it, timeDiff
                        )
                    }
                    processOutput.contains(exceededPattern)
                    -> exceededPattern.find(processOutput)!!.groups[1]!!.value.let {
                        return@let Triple(
                            false, it.removeSuffix(":"), timeDiff
                        )
                    }
                    else -> Triple<Boolean, String?, Float>(false, null, 0F)
                }
                cont.resume(result)
            })

            // Cancelling the coroutine cancels the pool task with interruption, which reaches the
            // InterruptedException branch above while waitFor blocks.
            cont.invokeOnCancellation {
                task.cancel(true)
            }

        }
    }

    /**
     * Public entry for a new trace; a null query does nothing. The busy state is set here as well
     * as in pingInBackground because launchWhenStarted may hold the run until the fragment is
     * started, and the old run is cancelled before the new job replaces pingJob.
     */
    fun startPing(query: String?) {
        if (query == null) return
            this@MainFragment.searchQuery = query
            searchView?.setQuery(this@MainFragment.searchQuery, false)
            viewModel.busyLive.updateValue(true)
            viewModel.btmapLive.updateValue(false)
            pingJob?.cancel()
            val launchJob = lifecycleScope.launchWhenStarted { pingInBackground(query) }
            pingJob = launchJob
            // Runs when this run ends for any reason. While it is still the current job, isActive
            // is false, so the spinner stops and the map and share buttons appear, also after a
            // cancel or a failed lookup.
            launchJob.invokeOnCompletion {
                viewModel.busyLive.updateValue(pingJob?.isActive == true)
                // If a newer run has replaced pingJob, that job is still active, so a cancelled
                // older run leaves the busy indicator on and these buttons hidden.
                viewModel.btmapLive.updateValue(pingJob?.isActive == false)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Keeps this instance, its adapter and pingJob alive across configuration changes.
        setRetainInstance(true)
        // Restores the query and the rows saved in onSaveInstanceState, in place of the rows the
        // view model restored itself.
        searchQuery = savedInstanceState?.getString("query")
        // An empty saved array leaves the view model rows as they are.
        savedInstanceState?.getParcelableArray("data")?.let {
            if (it.isNotEmpty()) {
                requireAdapter().clearItems()
                requireAdapter().addItems(*it)
            }
        }
    }

    /**
     * Row for one hop; tapping it opens a dialog about that hop.
     */
    inner class TraceHolder(private val binding: TraceItemBinding) : RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {
        init {
            with(binding.root) {
                isClickable = true
                setOnClickListener(this@TraceHolder)
            }
        }

        private var currentItem: TraceItem? = null

        @SuppressLint("SetTextI18n")
        fun bindHop(item: TraceItem) {
            currentItem = item
            // Shows a count starting at 1; with minHops 1 it equals the TTL.
            binding.text1.text = (item.hop - minHops + 1).toString()
            val data = item.data
            // Holders are reused, so each branch sets the texts and both visibilities; a hop
            // without data shows asterisks for address and time.
            if (data != null) {
                binding.text2.text = data.ip
                binding.text3.text = data.timesText
                binding.text4.text = data.city
                binding.text5.text = data.autonomousSystem
                binding.text6.text = data.host
                binding.text5.visibility =
                    if (data.autonomousSystem.isNotEmpty()) View.VISIBLE else View.GONE
                binding.text6.visibility = if (data.host.isNotEmpty()) View.VISIBLE else View.GONE
            } else {
                binding.text2.text = "*"
                binding.text3.text = "*"
                binding.text4.text = ""
                binding.text5.visibility = View.GONE
                binding.text6.visibility = View.GONE
            }
        }

        /**
         * Opens a dialog for the tapped hop: with data it shows the details and a button to ping
         * again, without data it offers a retry of the whole trace with the current query.
         */
        override fun onClick(view: View?) {
            val item = currentItem ?: return
            val query = searchQuery
            AlertDialog.Builder(requireActivity()).apply {
                setTitle(
                    String.format(
                        getString(R.string.alert_title), query, item.hop
                    )
                )
                setNegativeButton(R.string.app_cancel, null)
                val data = item.data
                if (data != null) {
                    val infoView = LayoutInflater.from(requireActivity()).inflate(R.layout.alert_info, null)
                    infoView.findViewById<TextView>(R.id.text1).text = String.format(
                        getString(R.string.alert_info),
                        data.ip,
                        data.city,
                        data.timesText,
                        data.host,
                        data.autonomousSystem
                    )
                    val recycler = infoView.findViewById<RecyclerView>(R.id.recycler)
                    recycler.layoutManager = LinearLayoutManager(activity)
                    val adapter = AlertListAdapter()
                    recycler.adapter = adapter
                    // Times collected by repeated presses; it lives as long as this dialog's view,
                    // so each press adds three more entries.
                    val list = arrayListOf<Float>()
                    infoView.findViewById<View>(R.id.button1).setOnClickListener {
                        lifecycleScope.launchWhenStarted {
                            // Pings the query, not the hop's address, with this hop's TTL, so it
                            // measures whatever answers at that distance now.
                            list.addAll(pingRepeated(3, query!!, item.hop).map {
                                it.third
                            }.toList())
                            // A copy is submitted because ListAdapter ignores a list that is the
                            // same instance it already holds, so appending to list alone would not
                            // redraw.
                            adapter.submitList(list.toList())
                            if (recycler.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                                recycler.scrollToPosition(list.size - 1)
                            }
                        }
                    }

                    setView(infoView)
                } else {
                    setMessage(R.string.alert_timeout)
                    // Retry starts a fresh trace, replacing any run in progress.
                    setPositiveButton(R.string.alert_retry) { _, _ ->
                        startPing(query)
                    }
                }
            }.create().show()
        }
    }

    inner class MessageViewHolder(private val binding: TraceInfoBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindMessage(msg: String) {
            binding.text1.text = msg
        }
    }

    /**
     * Shows the extra ping times in the hop dialog, numbered from 1 by position.
     */
    inner class AlertListAdapter : ListAdapter<Float, MessageViewHolder>(diffCallback { a, b ->
        a == b
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            val binding = TraceInfoBinding.inflate(layoutInflater, parent, false)
            return MessageViewHolder(binding)
        }

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            val msg = getString(R.string.alert_list_text, position + 1, getItem(position))
            holder.bindMessage(msg)
        }
    }

    /**
     * Main list adapter mixing TraceInfo message rows and TraceItem hop rows; the rows are kept in
     * the view model's dataLive so they outlive the view.
     */
    inner class TraceAdapter : ListAdapter<Parcelable, RecyclerView.ViewHolder>(diffCallback { a, b ->
        a == b
    }) {

        private val infoViewType = 1
        private val hopViewType = 2

        // dataLive must hold a mutable list; a null value or a list that isn't a MutableList
        // throws here.
        private fun requireItems() = requireViewModel().dataLive.value!! as MutableList<Parcelable>

        fun addItems(vararg p: Parcelable) {
            requireItems().addAll(p)
            // Submits a copy, so the adapter can diff the new contents against the previous
            // snapshot.
            submitList(requireItems().toList())
        }

        fun clearItems() {
            requireItems().clear()
            // Submitting null empties the shown list without diffing.
            submitList(null)
        }

        fun getItems(): List<Parcelable> {
            // Returns the live backing list, not a copy, so it changes with later addItems and
            // clearItems calls.
            return requireItems()
        }

        // Any Parcelable other than TraceInfo or TraceItem throws, so only these two may be added.
        override fun getItemViewType(position: Int): Int =
            when (getItem(position)) {
                is TraceInfo -> infoViewType
                is TraceItem -> hopViewType
                else ->  throw IllegalArgumentException()
            }


        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val it = getItem(position)
            if (it is TraceItem && holder is TraceHolder) {
                holder.bindHop(it)
            } else if (it is TraceInfo && holder is MessageViewHolder) {
                holder.bindMessage(it.msg)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                hopViewType -> TraceHolder(TraceItemBinding.inflate(layoutInflater, parent, false))
                infoViewType -> MessageViewHolder(TraceInfoBinding.inflate(layoutInflater, parent, false))
                else -> throw IllegalArgumentException()
            }
    }

    /**
     * Created once per fragment instance; with the instance retained it survives view rebuilds.
     */
    private val adapter by lazy { TraceAdapter() }
    private fun requireAdapter(): TraceAdapter = adapter

    private fun requireViewModel() = viewModel

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.about -> {
                startActivity(Intent(activity, AboutActivity::class.java))
                true
            }
            R.id.clear -> {
                // Wipes the saved query history in the suggestions provider registered under this
                // authority.
                SearchRecentSuggestions(
                    activity, "net.priletro.traceroute.SearchHistoryProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES
                ).clearHistory()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.menu_main, menu)

        menu.findItem(R.id.search).let { searchItem ->
            searchView = (searchItem.actionView as SearchView)
        }
        // Search configuration is taken from MainActivity, so submitted queries go to that
        // activity as search intents rather than being handled here.
        val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchableInfo = searchManager.getSearchableInfo(ComponentName(requireActivity(), MainActivity::class.java))
        searchView?.apply {
            setSearchableInfo(searchableInfo)
            setIconifiedByDefault(false)
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // Returning false lets SearchView run its default submit using the searchable
                    // info; focus is removed from the field first.
                    searchView?.clearFocus()
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    return false
                }
            })

            setOnSuggestionListener(object : SearchView.OnSuggestionListener {

                // Reads the suggestion text column from the adapter's cursor at this position; an
                // item that isn't a cursor gives an empty string.
                private fun getSuggestion(position: Int): String {
                    (searchView?.suggestionsAdapter?.getItem(position) as? Cursor)?.let { cursor ->
                        return cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1))
                            ?: ""
                    }
                    return ""
                }

                override fun onSuggestionSelect(position: Int): Boolean {
                    return false
                }

                override fun onSuggestionClick(position: Int): Boolean {
                    // Puts the suggestion into the field and submits it; returning true tells
                    // SearchView not to apply its own click handling.
                    searchView?.setQuery(getSuggestion(position), true)
                    return true
                }
            })

        }

    }

    /**
     * Stores a copy of the rows and the current query under the keys onCreate reads back.
     */
    override fun onSaveInstanceState(state: Bundle) {
        requireAdapter().getItems().toTypedArray().let { data ->
            state.putParcelableArray("data", data)
        }
        state.putString("query", searchQuery)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ActivityMainBinding.inflate(inflater, container, false)
        setSupportActionBar(binding.toolbar)
        getSupportActionBar()?.run {
            setIcon(R.mipmap.ic_launcher)
        }
        // While busy, the pull-to-refresh spinner runs and button2 is shown to stop the run.
        viewModel.busyLive.observe(viewLifecycleOwner) { isBusy ->
            binding.swipe.isRefreshing = isBusy
            binding.button2.visibility = if(isBusy)View.VISIBLE else View.GONE
        }
        // button1 and button3 work on the finished list, so they show only while btmapLive is
        // true.
        viewModel.btmapLive.observe(viewLifecycleOwner) {
            binding.button1.visibility = if (it) View.VISIBLE else View.GONE
            binding.button3.visibility = if (it) View.VISIBLE else View.GONE
        }
        // Pulling to refresh repeats the last query; with none, startPing returns without changes.
        binding.swipe.setOnRefreshListener {
            lifecycleScope.launchWhenStarted {
                startPing(searchQuery)
            }
        }
        binding.button2.setOnClickListener {
            // The completion handler set in startPing then updates the spinner and buttons.
            pingJob?.cancel()
        }
        listOf(binding.button4,binding.button5,binding.button6,binding.button7).forEach{ b->
            b.setOnClickListener {
                when(it.id){
                    R.id.button4->{
                        startPing(searchQuery)

                    }
                    // Stops the run and empties the list without starting a new one.
                    R.id.button5->{
                        pingJob?.cancel()
                        viewModel.btmapLive.updateValue(false)
                        requireAdapter().clearItems()
                    }
                    R.id.button6->{
                        startActivity(Intent(activity, AboutActivity::class.java))
                    }
                    R.id.button7->{
                        startActivity(Intent(activity, InfoActivity::class.java))
                    }
                }
            }
        }
        binding.button1.setOnClickListener {
            // Builds a JSON array with one object per hop that has data: h is the TTL, l the
            // location text, x the longitude and y the latitude; hops without data are skipped.
            // The string goes to MapActivity as the points extra.
            val points = requireAdapter().getItems().asSequence()
                .mapNotNull { it as? TraceItem }
                .filter { it.data != null }
                .map { it.hop to it.data!! }
                .fold(JSONArray()) { a, pair ->
                    a.put(JSONObject().apply {
                        put("h", pair.first)
                        put("l", pair.second.locate)
                        put("x", pair.second.longitude)
                        put("y", pair.second.latitude)
                    })
                }.toString()
            startActivity(Intent(activity, MapActivity::class.java).putExtra("points", points))
        }


        binding.button3.setOnClickListener {

            // The list is captured first; if that throws, bitmap stays null and the drawing cache
            // of the whole layout is used.
            var bitmap: Bitmap? = null
            try {
                bitmap = Common.captureRecyclerView(binding.recycler)
            } catch (e: Exception) {
                // fall back to the drawing cache of the whole layout
            }
            try {
                val bm = bitmap ?: run {
                    binding.root.isDrawingCacheEnabled = true
                    // The cache bitmap is copied before the cache is disabled, since disabling it
                    // releases the cached bitmap.
                    val cache = Bitmap.createBitmap(binding.root.drawingCache)
                    binding.root.isDrawingCacheEnabled = false
                    cache
                }
                // A random file name in the external cache directory keeps each shared image
                // separate.
                val imagePath = File(requireActivity().externalCacheDir, "${UUID.randomUUID()}.png")
                val out = FileOutputStream(imagePath)
                // PNG is lossless, so the quality argument has no effect.
                bm!!.compress(Bitmap.CompressFormat.PNG, 80, out)
                out.close()
                // The file is shared as a FileProvider content URI under this authority rather
                // than as a file path.
                val uri = FileProvider.getUriForFile(requireActivity(), "net.priletro.traceroute.provider", imagePath)
                val shareIntent = Intent(Intent.ACTION_SEND).setType("image/*")
                    .putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.action_share_content), searchQuery))
                    .putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(shareIntent, getString(R.string.action_share)))
            } catch (e: Exception) {
                // Any failure while capturing, writing or sharing is shown to the user as the
                // exception message.
                activity?.toast("${e.message}")
            }
        }
        // Each new RecyclerView gets the same retained adapter, so rows shown before a rebuild
        // reappear.
        binding.recycler.adapter = requireAdapter()
        // Makes links in text1 respond to taps.
        binding.text1.movementMethod = LinkMovementMethod.getInstance()

        return binding.root
    }

    companion object{
        /**
         * Shared by every fragment instance; each ping blocks one thread and the cached pool adds
         * threads on demand, so hop probes running at the same time each get their own thread.
         */
        private val executor: ExecutorService = Executors.newCachedThreadPool()
        fun getExecutor() = executor
    }
}
