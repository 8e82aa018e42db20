/*
 * Gives every subclass a mutable orderCode that defaults to null.
 */
package com.js.uangcash.entity

open class BaseItemEntity {
    var orderCode: String? = null

}
