/*
 * Pairs an optional Home.Tags value with an optional Home.Products value.
 */
package com.js.uangcash.entity

class ProductsEntity {
    var tags: Home.Tags? = null
    var products: Home.Products? = null
}
