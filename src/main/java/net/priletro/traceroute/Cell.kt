/*
 * Describes one registered mobile cell by radio type and four numeric identifiers, and asks a
 * remote geolocation service where that cell is. getCurrentCell reads TelephonyManager's cell list
 * and turns the first usable registered entry into a Cell. query then sends the identifiers with
 * the stored geo token and parses the JSON reply. Two Cells with the same five fields are equal
 * and hash alike.
 */
package net.priletro.traceroute

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.net.Uri
import android.os.Build
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager

import androidx.annotation.Keep
import net.priletro.traceroute.MainApplication.Companion as MainApplicationCompanion

/**
 * How lac and cid are filled depends on the radio type: for LTE they hold the tracking area code
 * and cell identity, and for CDMA they hold the network id and base station id.
 */
class Cell constructor(
    @Keep val type: String,
    @Keep val mcc: Int, @Keep val mnc: Int,
    @Keep val lac: Int, @Keep val cid: Int
) {

    suspend fun query(): GeoGpsRst? {
        val url = "https://ipapi.priletro.net/v1/cell?mcc=$mcc&mnc=$mnc&lac=$lac&cid=$cid&key=${Uri.encode(AppSettings.instance.geoToken)}"
        // Returns null when httpGetAsync yields null; otherwise the first element of its result is
        // parsed as a GeoGpsRst.
        return httpGetAsync(url)?.let { gson.fromJson(it.first, GeoGpsRst::class.java) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Cell) return false

        if (type != other.type) return false
        if (mcc != other.mcc) return false
        if (mnc != other.mnc) return false
        if (lac != other.lac) return false
        if (cid != other.cid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Each step multiplies the running value by 31 and adds the next field, wrapping silently
        // on Int overflow, and it uses the same fields that equals compares.
        result = 31 * result + mcc
        result = 31 * result + mnc
        result = 31 * result + lac
        result = 31 * result + cid
        return result
    }

    override fun toString(): String {
        return "Cell(type=$type, mcc=$mcc, mnc=$mnc, lac=$lac, cid=$cid)"
    }


    companion object {
        @SuppressLint("MissingPermission")
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        fun getCurrentCell(): Cell? {
            val tm = MainApplicationCompanion.instance.applicationContext
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // When the platform returns a null cell list, the lookup ends with null.
            val cellInfoList = tm.allCellInfo ?: return null

            // Only registered entries count, and the first one of a supported type wins. Other
            // radio types map to null and are skipped, so an empty result gives null.
            return cellInfoList.filter { it.isRegistered }
                .mapNotNull {
                    when (it) {
                        is CellInfoLte -> Cell(
                            "LTE",
                            it.cellIdentity.mcc,
                            it.cellIdentity.mnc,
                            it.cellIdentity.tac,
                            it.cellIdentity.ci
                        )

                        is CellInfoGsm -> Cell(
                            "GSM",
                            it.cellIdentity.mcc,
                            it.cellIdentity.mnc,
                            it.cellIdentity.lac,
                            it.cellIdentity.cid
                        )

                        is CellInfoWcdma -> Cell(
                            "WCDMA",
                            it.cellIdentity.mcc,
                            it.cellIdentity.mnc,
                            it.cellIdentity.lac,
                            it.cellIdentity.cid
                        )

                        is CellInfoCdma -> {
                            // CDMA identities carry no MCC/MNC, so take them from the network operator code
                            val operator = tm.networkOperator?.takeIf { code -> code.length > 3 }
                            // A code such as "310260" gives mcc 310 and mnc 260, and "31026" gives
                            // 310 and 26. A missing code, or one of three characters or fewer,
                            // falls back to 0 and 0.
                            val pair = if (operator != null) {
                                Pair(operator.substring(0, 3).toInt(), operator.substring(3).toInt())
                            } else {
                                Pair(0, 0)
                            }
                            Cell(
                                "CDMA",
                                pair.first,
                                pair.second,
                                it.cellIdentity.networkId,
                                it.cellIdentity.basestationId
                            )
                        }

                        else -> null
                    }
                }.firstOrNull()
        }
    }
}
