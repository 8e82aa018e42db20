/*
 * Serializable user profile with snake_case field names; uid and type default to zero, and most
 * text fields are nullable.
 */
package com.js.uangcash.entity

import java.io.Serializable

class UserData : Serializable {
    var uid: Int = 0
    var avatar: String? = null
    var display_name: String? = null
    /**
     * Each *_display field sits beside a raw counterpart declared lower down, such as gender next
     * to gender_display.
     */
    var gender_display: String? = null
    var language_display: String? = null
    var nationality_display: String? = null
    var type_display: String? = null
    /**
     * token is non-null, so callers need no null check before reading it.
     */
    var token: String = ""
    var faq_link: String? = null
    var customer_service_link: String? = null
    var about_link: String? = null
    var username: String? = null
    var first_name: String? = null
    var last_name: String? = null
    var email: String? = null
    var created_time: String? = null
    var nickname: String? = null
    var gender: String? = null
    var bio: String? = null
    var language: String? = null
    var name: String? = null
    var phone_number: String? = null
    var id_card_number: String? = null
    var nationality: String? = null
    var birthday: String? = null
    var login_channel: String? = null
    var source: String? = null
    var device_id: String? = null
    var type: Int = 0
    var push_token: String? = null
}
