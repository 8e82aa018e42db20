/*
 * Pairs one optional Home.Tags.TagData entry with an optional Home.Products value.
 */
package com.js.uangcash.entity

class TagProducts {
    var tags: Home.Tags.TagData? = null
    var products: Home.Products? = null
}
