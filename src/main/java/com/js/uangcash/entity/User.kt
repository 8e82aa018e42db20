/*
 * Serializable user profile whose fields are all nullable strings, including age and birthday.
 */
package com.js.uangcash.entity

import java.io.Serializable

class User : Serializable {
    /**
     * Internal visibility limits reading and writing these fields to code in the same module;
     * nothing here sets them.
     */
    internal var nickname: String? = null
    internal var accountId: String? = null
    internal var age: String? = null
    internal var citizenship: String? = null
    internal var address: String? = null
    internal var alipay: String? = null
    internal var wechat: String? = null
    internal var avatar: String? = null
    internal var detailState: String? = null
    internal var identityType: String? = null
    internal var birthday: String? = null
    internal var sex: String? = null
    internal var gmtCreate: String? = null
    internal var token: String? = null
    internal var phone: String? = null
    internal var registerIp: String? = null
    internal var identityCard: String? = null
}
