/*
 * Serializable product record that extends BaseItemEntity, holding display strings, links and
 * integer codes for how a link is opened or handled.
 */
package com.js.uangcash.entity

import java.io.Serializable

class Product : BaseItemEntity(), Serializable {
    /**
     * Constructor numbers equal the ordinals (WEB is 2), but value is not stored, so match
     * linkType or openType against ordinal.
     */
    enum class LinkType private constructor(value: Int) {
        DETAIL(0),
        STORE(1),
        WEB(2)
    }

    enum class OpenType private constructor(value: Int) {
        BROWSER(0),
        GOOGLEPLAY(1),
        DOWNLOAD(2)
    }

    var id: Int = 0
    var name: String? = null
    var maxAmount: String? = null
    var logo: String? = null
    var gpScore: String? = null
    var grade: String? = null
    var dayRate: String? = null
    var passTime: String? = null
    var introduction: String? = null
    var btnCopyWriting: String? = null
    var activityUrl: String? = null
    var clickUrl: String? = null
    // 链接类型 0详情页 1应用商店 2web 默认是0
    var linkType: Int = 0
    var openType: Int = 0
    var packageName: String? = null
    var afAppid: String? = null
    var downloadUrl: String? = null

}
