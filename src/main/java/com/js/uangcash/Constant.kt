/*
 * Holds mutable global configuration read by networking and UI code, plus fixed country and
 * response codes. Most values start empty or default and are filled at startup; initCountryConfig
 * derives COUNTRY from the log-project name.
 */
package com.js.uangcash

import android.content.Context

object Constant {

    var CONTEXT: Context? = null

    var DEBUG = false

    var SERVER_ADDRESS = ""

    var SCHEME = ""

    var CHANNEL = ""

    var TRACKER_LOG_PROJECT = ""
    var TAG = "uang_market"

    var API_VERSION = "1.0"
    var DEVICE_ID = ""
    val OS_TYPE = "android"
    var CURRENCY_UNIT = ""

    var COUNTRY = "ID"
    class Country {
        companion object {
            const val id = "ID"
            const val tl = "TL"
            const val vi = "VI"
        }
    }

    fun initCountryConfig() {
        // "cash-market-ph" gives TL and "cash-market-vn" gives VI; any other project keeps the
        // current COUNTRY, "ID" by default.
        when (Constant.TRACKER_LOG_PROJECT) {
            "cash-market-ph" -> {
                COUNTRY = Country.tl
            }
            "cash-market-vn" -> {
                COUNTRY = Country.vi

            }
        }
    }

    class NetResponseCode {
        companion object {
            const val AuthFailed = 401
        }
    }

    val DEBUG_SERVICE_ADDRESS = "203.0.113.10"
    /**
     * Used as Retrofit's base URL in AppManager.settings.
     */
    var RUL:String = ""
}
