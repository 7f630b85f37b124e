/*
 * Shared helpers for the app: an OkHttp client with fixed timeouts and an optional base-URL
 * override, blocking and suspending HTTP GET wrappers, permission checks and prompts, clipboard,
 * toast and snackbar helpers, view-tree searches and small conversions. httpGet and httpGetAsync
 * both send their requests through httpClient, and the suspending one waits via awaitResponse.
 * Each returns the body text and the final URL on a 2xx status, and null otherwise.
 * Activity.permission tries checkPermission first and falls back to a TedPermission prompt. A
 * denial is reported through snack, which finds a CoordinatorLayout using findViewByViewType and
 * childrenRecursively.
 */
@file:JvmName("CommonKt")

package net.priletro.traceroute

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Replaces any existing arguments and returns the same fragment so creation and setup can be
 * chained.
 */
internal fun Fragment.withArguments(bundle: Bundle?) : Fragment {
    this.arguments = bundle
    return this
}

internal val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(UserAgentInterceptor())
        .addInterceptor { chain ->
            // The setting api.base (a system property) sends every request to that base, keeping
            // path and query; unset, requests go where the code says.
            val base = System.getProperty("api.base")?.let { HttpUrl.get(it) }
            // The property is read on every request, so changing it takes effect without
            // rebuilding the client.
            val request = chain.request()
            chain.proceed(if (base == null) request else request.newBuilder()
                .url(request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build())
                .build())
        }
        .build()

internal val gson: Gson = GsonBuilder().create()

// Enqueues the call and suspends until it completes; cancelling the coroutine cancels the call.
internal suspend fun <T> awaitResponse(call: Call, block: (Call, Response) -> T): T = suspendCancellableCoroutine {
    // Registered before enqueueing so a cancel while the request is in flight also cancels the
    // OkHttp call. The resulting failure is then dropped by the isCancelled checks.
    it.invokeOnCancellation { call.cancel() }
    call.enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {
            // The block runs on the OkHttp callback thread before the coroutine resumes, and what it
            // throws resumes the coroutine with that exception. Results arriving after
            // cancellation are dropped.
            if (!it.isCancelled) it.resumeWith(runCatching { block(call, response) })
        }

        override fun onFailure(call: Call, e: IOException) {
            if (!it.isCancelled) it.resumeWithException(e)
        }
    })
}

/**
 * All listed permissions must be granted; with no arguments the loop never runs and the result is
 * true.
 */
internal fun Context.checkPermission(vararg permission: String): Boolean {
    for (p in permission) {
        if(ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED)
            return false
    }
    return true
}

/**
 * The clip is labelled with the app name. Any failure, from the service lookup or from setting the
 * clip, is shown as a toast instead of being thrown.
 */
internal fun Context.copy(msg: String) {
    try {
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), msg))
        toast(getString(R.string.app_copied, msg))
    } catch (e: Exception) {
        toast(getString(R.string.app_err, e.message))
    }
}

internal fun Process.destroyForciblyCompat() {
    // Process.destroyForcibly is only available from API 26; older versions fall back to the plain
    // destroy.
    if (Build.VERSION.SDK_INT >= 26) destroyForcibly() else destroy()
}

/**
 * Item identity comes from the supplied predicate, while content equality uses equals, so data
 * classes compare field by field.
 */
internal fun <T : Any> diffCallback(call: (T, T) -> Boolean) =
    object : DiffUtil.ItemCallback<T>() {
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(old: T, new: T): Boolean = old == new
        override fun areItemsTheSame(old: T, new: T): Boolean = call(old, new)
    }

//region UI tool

internal fun View.childrenRecursively(): Sequence<View> {
    return sequence {
        // Lazy pre-order depth-first walk that yields the starting view itself before its
        // descendants.
        yield(this@childrenRecursively)
        if (this@childrenRecursively is ViewGroup) {
            for (child in children) yieldAll(child.childrenRecursively())
        }
    }
}

internal fun <V : View> View.findViewByViewType(clazz: Class<V>, viewId: Int): Sequence<View> {
    // With a real id the lookup goes through findViewById and the class is not checked. With NO_ID
    // the result is every view of clazz in pre-order, including this view.
    if (viewId != View.NO_ID) {
        val view = findViewById<View>(viewId)
        return if (view != null) sequenceOf(view) else emptySequence()
    }
    return childrenRecursively()
        .filter { clazz.isInstance(it) }
        .filter { viewId == View.NO_ID || viewId == it.id }
}

/**
 * Looks up app_language through the localized context from AppSettings on every access.
 */
internal inline val appLanguage get() = AppSettings.instance.localizedContext.getString(R.string.app_language)

internal fun Fragment.getSupportActionBar() = (activity as? AppCompatActivity)?.supportActionBar

internal fun Activity.goDetailsSettings() {
    try {
        startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
            Uri.fromParts("package",packageName, null)))
    } catch (e: Exception) {
        // A missing settings activity or another launch failure is only logged, so callers see no
        // error.
        e.printStackTrace()
    }
}

/**
 * Blocking call on the calling thread. A 2xx status such as 204 (204 / 100 == 2) returns the body
 * text and the URL of the final request after redirects, while 304 gives 3 and returns null. Any
 * exception also yields null.
 */
internal fun String.httpGet(vararg args: Pair<String, String>): Pair<String, String>? {
    try {
        val requestBuilder = Request.Builder()
        requestBuilder.get()
        requestBuilder.url(this)
        for ((k,v) in args) requestBuilder.header(k, v)
        httpClient.newCall(requestBuilder.build()).execute().apply {
            if (code() / 100 == 2) {
                return body()!!.run {
                    Pair(string(), request().url().toString())
                }
            }
            // Only the non-2xx path closes the response here; the successful path consumes the
            // body through string().
            close()
        }
    } catch (ignore: Exception) {
    }
    return null
}

/**
 * Suspending form of httpGet. The body is read on the OkHttp callback thread inside the
 * awaitResponse block.
 */
internal suspend fun httpGetAsync(url: String, vararg args: Pair<String, String>): Pair<String, String>? {
    try {
        val requestBuilder = Request.Builder()
        requestBuilder.get()
        requestBuilder.url(url)
        for ((k,v) in args) requestBuilder.header(k, v)
        return awaitResponse(httpClient.newCall(requestBuilder.build())) { _, response ->
            if (response.code() / 100 == 2) {
                response.body()!!.run {
                    return@run Pair(string(), response.request().url().toString())
                }
            } else null.also { response.close() }
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being turned into a null
        // result.
        throw e
    } catch (ignore: Exception) {
    }
    return null
}

internal fun ipToString(ip: Int): String {
    return "${ip and 0xFF}.${(ip shr 8) and 0xFF}.${(ip shr 16) and 0xFF}.${(ip shr 24) and 0xFF}"
}

/**
 * True only when the address falls in none of the any-local, link-local, loopback, multicast or
 * site-local classes.
 */
internal inline val InetAddress.isUnknownAddress get() = !isAnyLocalAddress && !isLinkLocalAddress && !isLoopbackAddress && !isMulticastAddress && !isSiteLocalAddress

internal fun String.left(sp: String): String {
    // Case-sensitive. Returns the text before the first match, so "a=b=c".left("=") is "a".
    // Without a match the whole string is returned.
    val index = indexOf(sp, 0, false)
    // An empty separator matches at index 0, so the result is then an empty string.
    return if (index >= 0) substring(0, index) else this
}

internal fun Activity.permission(vararg permission: String, call: (Boolean)->Unit) {
    // When everything is already granted, the callback runs synchronously and no prompt is shown.
    if (checkPermission(*permission)) {
        call(true)
    } else TedPermission.with(this)
        .setPermissions(*permission)
        .setPermissionListener(object : PermissionListener {
            override fun onPermissionGranted() {
                call(true)
            }
            override fun onPermissionDenied(deniedPermissions: MutableList<String>?) {
                // Denied permissions are shown by their descriptions joined with commas.
                // Descriptions that load as null are dropped, and the settings action opens this
                // app's details page.
                snack(deniedPermissions?.map {
                    packageManager.getPermissionInfo(it, PackageManager.GET_META_DATA)
                }?.mapNotNull {
                    it.loadDescription(packageManager)
                }?.joinToString(",") ?: "", Snackbar.LENGTH_LONG).apply {
                    setAction(R.string.action_setup) { goDetailsSettings() }
                }.show()
                call(false)
            }
        })
        .check()
}

internal fun Fragment.setSupportActionBar(bar: Toolbar) : Fragment {
    (activity as? AppCompatActivity)?.setSupportActionBar(bar)
    return this
}

internal fun Activity.snack(text: CharSequence, duration: Int) : Snackbar {
    val v = window.decorView
    // Anchors to the first CoordinatorLayout in pre-order under the decor view, or to the decor
    // view itself if there is none.
    return Snackbar.make(v.findViewByViewType(CoordinatorLayout::class.java, View.NO_ID).firstOrNull() ?: v, text, duration)
}

internal fun <T> MutableLiveData<T>.updateValue(newValue: T): MutableLiveData<T> {
    // Uses setValue, so it must be called on the main thread, and returns the same LiveData for
    // chaining.
    this.value = newValue
    return this
}

internal fun Context.toast(resId: Int, duration: Int = android.widget.Toast.LENGTH_SHORT):
        android.widget.Toast = android.widget.Toast.makeText(this, resId, duration).apply { show() }

internal fun Context.toast(text: CharSequence, duration: Int = android.widget.Toast.LENGTH_SHORT):
        android.widget.Toast = android.widget.Toast.makeText(this, text, duration).apply { show() }

//endregion
