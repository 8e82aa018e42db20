/*
 * Generic wrapper of a code, an optional message and an optional typed result; toString reports
 * only code and msg.
 */
package com.js.uangcash.entity

class ResponseEntity<T> {
    var code: Int = 0
    var msg: String? = null
    var result: T? = null

    override fun toString(): String {
        return "code:$code,msg:$msg"
    }
}
