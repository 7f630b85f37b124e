/*
 * Gson wrapper whose nullable trace field holds a hit/total pair.
 */
package net.priletro.traceroute

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class JTokenTrace(
    @SerializedName("trace") val trace: JTokenStatHit?,
)
