/*
 * Gson model holding a hit count and a total count as ints.
 */
package net.priletro.traceroute

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class JTokenStatHit(
    @SerializedName("hit") val hit: Int,
    @SerializedName("total") val total: Int,
)
