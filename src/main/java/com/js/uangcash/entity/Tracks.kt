/*
 * Holds a count plus a list of product track entries.
 */
package com.js.uangcash.entity

import java.util.ArrayList

class Tracks {
    /**
     * Set independently of data; nothing here keeps it equal to the list size.
     */
    var count: Int = 0
    open class TrackData {
        var product_name: String? = null
        var product_url: String? = null
        var product_logo: String? = null
        var product_download_type: String? = null
        var product_id: Int = 0
        var scheme_url: String? = null
    }
    var data: ArrayList<TrackData>? = null
}
