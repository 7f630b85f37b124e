/*
 * Generic Gson response envelope carrying a status, message and typed payload.
 */
package net.priletro.traceroute

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class JRoot<T>(
    @SerializedName("ret") val ret: String?,
    @SerializedName("msg") val msg: String?,
    @SerializedName("data") val data: T?,
)
{
    /**
     * A null ret gives false, and the match ignores case.
     */
    fun ok(): Boolean {
        return "ok".equals(ret, ignoreCase = true)
    }
}
