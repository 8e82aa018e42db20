/*
 * Plain holder for one numbered step with optional images, title and description.
 */
package com.js.uangcash.entity

class LoadStepData {
    var step = 0
    var images: String? = null
    var description: String? = null
    var title: String? = null
}
