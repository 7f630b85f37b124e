package net.priletro.traceroute

import android.net.Uri
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope

/**
 * Asks the geo service about a token. An accepted token is stored and its trace usage shown; a
 * refused one is reported and the token input opens again with what was submitted.
 */
class TokenSubmit(
    private val prompt: AboutFragment.TokenPrompt,
    private val token: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = prompt.activity
        val result = httpGetAsync("https://ipapi.priletro.net/v1/token/stat?key=${Uri.encode(token ?: "")}")?.let {
            runCatching { gson.fromJson<JRoot<JTokenTrace>>(it.first, object : TypeToken<JRoot<JTokenTrace>>() {}.type) }.getOrNull()
        }
        if (result != null && result.ok()) {
            AppSettings.instance.geoToken = token
            val trace = result.data?.trace
            activity.toast(activity.getString(R.string.token_usage, trace?.hit ?: 0, trace?.total ?: 0), android.widget.Toast.LENGTH_LONG)
        } else {
            activity.toast(result?.msg ?: activity.getString(R.string.token_failed), android.widget.Toast.LENGTH_LONG)
            prompt.showTokenDialog(token)
        }
    }
}
