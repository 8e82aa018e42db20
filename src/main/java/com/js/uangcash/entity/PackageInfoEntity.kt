/*
 * Wraps a single package name, which defaults to an empty string.
 */
package com.js.uangcash.entity

class PackageInfoEntity {
    var packageName: String = ""
}
