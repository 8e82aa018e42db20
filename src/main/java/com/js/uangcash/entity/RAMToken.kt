/*
 * Serializable holder for temporary access credentials, their expiration text, and a status or
 * error result.
 */
package com.js.uangcash.entity

import java.io.Serializable

class RAMToken : Serializable {
    var StatusCode: Int = 0
    var AccessKeyId: String= ""
    var AccessKeySecret: String= ""
    var SecurityToken: String= ""
    var Expiration: String= ""
    var ErrorMessage: String= ""
    var ErrorCode: Int = 0

    companion object {
        /**
         * StatusCode is compared against this value.
         */
        const val SUCCESS = 200
    }
}
