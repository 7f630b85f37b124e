/*
 * Shows the device's network details as a refreshable list: public IPv4 and IPv6, local addresses,
 * mobile network type, DNS servers, Wi-Fi connection and every network interface, with a location
 * lookup for each address. A query first adds each row with a placeholder or raw value, then
 * launches lookups that later replace that row in place through the key returned by the adapter.
 * Refresh signals pass through a channel collected with collectLatest, so a new refresh cancels
 * the query still running. A shared busy flag drives the swipe spinner, and the public address
 * pair is posted to a web service once both addresses are known.
 */
package net.priletro.traceroute

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.priletro.traceroute.binding.ActivityInfoBinding
import okhttp3.FormBody
import okhttp3.Request
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.NetworkInterface
import java.util.UUID

/**
 * Fragment whose list is rebuilt by query on each refresh signal, with the busy flag mirrored into
 * the swipe spinner.
 */
class InfoFragment : Fragment() {
    private val viewModel: BusyViewModel by viewModels()
    private val adapter = InfoAdapter()
    /**
     * Rendezvous channel: trySend delivers a signal only while the collector started in onCreate
     * is waiting to receive it; otherwise the signal is dropped.
     */
    private val refreshChannel = Channel<Unit>()

    /**
     * Both the first load and swipe-to-refresh pass through here; the trailing lambda sends the
     * refresh signal that starts a query.
     */
    private fun requestPermissionsAndLoad() {
        activity?.let {
            it.permission(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) {
                refreshChannel.trySend(Unit)
            }
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        // Every refresh request runs a new query, cancelling the one still running
        lifecycleScope.launchWhenCreated {
            // collectLatest cancels the previous block and waits for it to finish before starting
            // the next, so the old finally resets busy before the new run sets it again.
            refreshChannel.consumeAsFlow().collectLatest {
                try {
                    // Busy stays true until query returns, which, because query uses
                    // coroutineScope, is after all its child lookups finish or are cancelled.
                    viewModel.busy.updateValue(true)
                    query()
                } finally {
                    viewModel.busy.updateValue(false)
                }
            }
        }

        // Runs the initial load once the fragment is created.
        lifecycleScope.launchWhenCreated {
            requestPermissionsAndLoad()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View {
        val binding = ActivityInfoBinding.inflate(inflater, container, false)
        binding.toolbar.let {
            setSupportActionBar(it)
            getSupportActionBar()?.setLogo(R.mipmap.ic_launcher)
            getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        }
        // The spinner follows the busy flag, so it stops only when the whole query, child lookups
        // included, has ended.
        viewModel.busy.observe(viewLifecycleOwner) {
            binding.swipe.isRefreshing = it
        }
        binding.swipe.setOnRefreshListener {
            requestPermissionsAndLoad()
        }
        binding.recycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.recycler.adapter = adapter
        return binding.root
    }

    // Adapter item; a null value marks a section header
    data class Item(
        val uuid: String,
        val key: String,
        val value: String? = null
    )

    /**
     * Binds a section header row: only the key is shown.
     */
    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title = view.findViewById<TextView>(R.id.text1)
        fun bind(value: Item) {
            title.text = value.key
        }
    }

    /**
     * Binds a label and value row from text1 and text2.
     */
    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title = view.findViewById<TextView>(R.id.text1)
        private val subtitle = view.findViewById<TextView>(R.id.text2)
        fun bind(value: Item) {
            title.text = value.key
            subtitle.text = value.value
        }
    }

    /**
     * Row identity for diffing is the uuid, which is the adapter key, so a row updated through
     * putWithKey is treated as the same item.
     */
    inner class InfoAdapter : ListAdapter<Item, RecyclerView.ViewHolder>(diffCallback { old, new -> old.uuid == new.uuid }) {
        private val headerType = 0
        private val itemType = 1
        // Maps each key to either a String, shown as a header, or a Pair of label and value; a
        // mutableMapOf keeps insertion order, and replacing an existing key keeps its position.
        private val items = mutableMapOf<String, Any>()

        // Adds or replaces the entry under the given key and returns that key
        fun put(v: Any, key: String? = null): String {
            // Without a key a random UUID is generated, so every plain put appends a new row at
            // the end.
            val finalKey = key ?: UUID.randomUUID().toString()
            items[finalKey] = v
            // Rebuilds the whole list on each put: a String or any object other than a Pair
            // becomes a header with a null value, and a Pair becomes a label and value row.
            val infoItems = items.map { (k, value) ->
                when (value) {
                    is String -> Item(k, value, null)
                    is Pair<*, *> -> Item(k, value.first as String, value.second as String)
                    else -> Item(k, value.toString(), null)
                }
            }.toList()
            submitList(infoItems)
            return finalKey
        }

        fun clear() {
            items.clear()
            // Submitting null empties the displayed list as well as the backing map.
            submitList(null)
        }

        fun putWithKey(v: Any, key: String): String {
            return put(v, key)
        }

        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            // A null value selects the header layout; every Pair row gets the item layout.
            return if (item.value == null) headerType else itemType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is HeaderHolder -> holder.bind(getItem(position))
                is ItemHolder -> holder.bind(getItem(position))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                headerType -> HeaderHolder(LayoutInflater.from(parent.context).inflate(R.layout.info_header, parent, false))
                itemType -> ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.info_item, parent, false))
                else -> throw IllegalArgumentException()
            }
        }
    }

    /**
     * coroutineScope makes this suspend until every async and launch started inside it has
     * completed, so the refresh ends only after all lookups.
     */
    private suspend fun query() {
        coroutineScope {
            // Starts from an empty list so a refresh never keeps rows from the previous run.
            adapter.clear()

            val loading = getString(R.string.info_loading)
            val failed = getString(R.string.info_failed)
            val unsupported = getString(R.string.info_unsupported)

            val cm = activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // IPv4
            adapter.put("IPv4")
            // The row shows the loading text until queryIpv4 replaces it under keyIpv4.
            val keyIpv4 = adapter.put("IP" to loading)
            // The deferred result, the public IPv4 or null, is awaited at the end for the report.
            val ipv4 = async { queryIpv4(keyIpv4, failed) }

            // Local addresses
            val linkAddresses = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Addresses of the active network's link properties; below API 23 the list is
                // empty, so the local and IPv6 checks see nothing.
                cm.getLinkProperties(cm.activeNetwork)?.linkAddresses?.map { it.address }?.toList()
            } else {
                null
            } ?: emptyList()

            val localAddresses = linkAddresses.filterIsInstance<Inet4Address>().map { it.hostAddress }

            // The row first lists the raw addresses, one per line, then is replaced once every
            // lookup has finished.
            if (localAddresses.isNotEmpty()) {
                val keyLocal = adapter.put("Local IP" to localAddresses.joinToString("\n"))
                launch {
                    // One async lookup per address runs in parallel; awaitAll keeps the original
                    // order, giving lines like "address names", with the failed text when no
                    // result has displayNames.
                    val info = localAddresses.map { x ->
                        async {
                            val v = Common.locationAsync(x, "info").third
                            x to (v?.displayNames ?: failed)
                        }
                    }.awaitAll()
                    adapter.putWithKey("Local IP" to info.joinToString("\n") { "${it.first} ${it.second}" }, keyLocal)
                }
            }

            // Mobile network
            if (activity?.checkPermission(Manifest.permission.READ_PHONE_STATE) == true) {
                // Network type is added only when phone state permission is granted.
                adapter.put("Network Type" to Common.getNetworkTypeName(requireActivity()))
            }

            // IPv6
            val globalIpv6 = linkAddresses.filterIsInstance<Inet6Address>().any { it.isUnknownAddress }

            adapter.put("IPv6")
            val keyIpv6 = adapter.put("IP" to loading)
            val ipv6 = async { queryIpv6(keyIpv6, failed, globalIpv6, unsupported) }

            // DNS
            adapter.put("DNS")
            // DNS servers are labelled from one, for example dns1 and dns2, and each row gets its
            // own lookup.
            Common.getDnsServers().mapIndexed { i, it ->
                "dns${i + 1}" to it
            }.forEach {
                val keyDns = adapter.put(it.first to it.second)
                launch { queryDns(it, keyDns, failed) }
            }

            // Wi-Fi info
            if (activity?.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) == true) {
                (requireActivity().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).run {
                    // A networkId of -1 means no configured network is connected, so the whole
                    // Wi-Fi section is skipped.
                    connectionInfo?.takeIf { it.networkId != -1 }?.let {
                        // ssid
                        adapter.put(it.ssid.trim('"'))

                        // bssid
                        adapter.put("BSSID" to it.bssid)

                        // signal
                        adapter.put("Signal" to "${it.rssi}dBm @ ${it.linkSpeed}Mbps")

                        // ip
                        ipToString(it.ipAddress).let { ip ->
                            val keyIp = adapter.put("IP" to ip)
                            launch {
                                val v = Common.locationAsync(ip, "info").third
                                adapter.putWithKey("IP" to "$ip ${v?.displayNames ?: failed}", keyIp)
                            }
                        }
                    }
                }
            }

            // Network interfaces
            val interfaces = withContext(Dispatchers.IO) {
                runCatching { NetworkInterface.getNetworkInterfaces().toList() }.getOrNull()
            }
            interfaces?.forEach { ni ->
                adapter.put(ni.displayName)
                if (ni.supportsMulticast()) {
                    adapter.put("MULTICAST" to "Enabled")
                }
                if (ni.hardwareAddress != null) {
                    // Each byte is printed as two uppercase hex digits separated by spaces, for
                    // example bytes 0x0A and 0xFF give "0A FF".
                    adapter.put("MAC" to ni.hardwareAddress.joinToString(" ") { "%02X".format(it) })
                }
                adapter.put("MTU" to ni.mtu.toString())

                val broadcasts = ni.interfaceAddresses.mapNotNull { it.broadcast }
                    .map { "Broadcast" to listOf(it.hostAddress) }
                // The first matching check wins, so an address that fits several categories is
                // grouped under the earliest one in this order.
                val grouped = ni.inetAddresses.toList().groupBy {
                    when {
                        it.isAnyLocalAddress -> "Any-Local"
                        it.isLinkLocalAddress -> "Link-Local"
                        it.isLoopbackAddress -> "Loopback"
                        it.isMulticastAddress -> "Multicast"
                        it.isSiteLocalAddress -> "Site-Local"
                        else -> "Unknown"
                    }
                }.map { (type, addresses) -> type to addresses.map { it.hostAddress } }

                (broadcasts + grouped)
                    .map { (type, addresses) -> type to addresses.map { it.left("%") } }
                    .sortedBy { it.first }
                    .forEach { entry ->
                        val keyAddr = adapter.put(entry.first to entry.second.joinToString("\n"))
                        // Same per-address parallel lookup as for local addresses, replacing the
                        // row under keyAddr once all results are in.
                        launch {
                            val info = entry.second.map { x ->
                                async {
                                    val v = Common.locationAsync(x, "info").third
                                    x to (v?.displayNames ?: failed)
                                }
                            }.awaitAll()
                            adapter.putWithKey(entry.first to info.joinToString("\n") { "${it.first} ${it.second}" }, keyAddr)
                        }
                    }
            }

            // Report the public IPv4/IPv6 pair once both are known
            val v4 = ipv4.await()
            val v6 = ipv6.await()
            if (v4.isNullOrEmpty() || v6.isNullOrEmpty()) {
                return@coroutineScope
            }
            val request = Request.Builder()
                .url("https://clientapi.geoip-service.example/ip/v4v6/")
                .post(FormBody.Builder().add("v4", v4).add("v6", v6).build())
                .build()
            // The response body is only logged, null when the report fails; nothing on screen
            // depends on it.
            val result = runCatching {
                awaitResponse(httpClient.newCall(request)) { _, response ->
                    response.body()?.string()
                }
            }.getOrNull()
            Log.i("v4v6", result.toString())
        }
    }

    /**
     * Returns the public IPv4 for the final report, or null after showing the failed text in the
     * row, which skips the report.
     */
    private suspend fun queryIpv4(key: String, failed: String): String? {
        val ip = Common.localv4()
        if (ip == null) {
            adapter.putWithKey("IP" to failed, key)
            return null
        }

        val (_, _, v) = Common.locationAsync(ip, "info")
        adapter.putWithKey("IP" to "$ip ${v?.displayNames ?: failed}".trimMargin(), key)
        return ip
    }

    private suspend fun queryIpv6(key: String, failed: String, hasGlobal: Boolean, unsupported: String): String? {
        val ip = Common.localv6()
        if (ip == null) {
            // With no address found, the failed text is shown when the network reported an address
            // for which the flag was set, otherwise the unsupported text.
            adapter.putWithKey("IP" to if (hasGlobal) failed else unsupported, key)
            return null
        }

        val (_, _, v) = Common.locationAsync(ip, "info")
        adapter.putWithKey("IP" to "$ip ${v?.displayNames ?: failed}".trimMargin(), key)
        return ip
    }

    /**
     * Replaces the DNS row with the server address followed by its lookup names, or the failed
     * text.
     */
    private suspend fun queryDns(it: Pair<String, String>, key: String, failed: String) {
        val v = Common.locationAsync(it.second, "info").third
        val s = v?.displayNames ?: failed
        adapter.putWithKey(it.first to "${it.second} $s", key)
    }
}
