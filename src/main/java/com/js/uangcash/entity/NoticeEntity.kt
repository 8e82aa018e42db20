/*
 * Serializable notice record in which every field defaults to zero or an empty string.
 */
package com.js.uangcash.entity

import java.io.Serializable

class NoticeEntity : Serializable {
    var id: Int = 0
    var scheme_url: String = ""
    var title: String = ""
    var summary: String = ""
}
