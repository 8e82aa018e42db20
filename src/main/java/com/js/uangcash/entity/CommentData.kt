/*
 * Holds a comment record with snake_case properties. like_num is a nullable String, while the ids
 * are Int.
 */
package com.js.uangcash.entity

class CommentData{
    var id: Int = 0
    var created_time: String? = null
    var comment_time: String? = null
    var name: String? = null
    var description: String? = null
    var product_id: Int = 0
    var like_num: String? = null
    var state: Int = 0
    var avatar: String? = null
    }
