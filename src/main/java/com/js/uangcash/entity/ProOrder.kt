/*
 * Serializable order item that extends BaseItemEntity; its three lateinit fields throw if they are
 * read before being set.
 */
package com.js.uangcash.entity

import java.io.Serializable

class ProOrder : BaseItemEntity(), Serializable {
    lateinit var orderType: String
    lateinit var orderKey: String
    lateinit var orderName: String
}
