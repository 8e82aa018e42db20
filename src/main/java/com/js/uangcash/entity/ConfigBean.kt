/*
 * Holds a keyed configuration entry whose confVal switch uses the two states named by the
 * companion constants, CLOSE (0) and OPEN (1).
 */
package com.js.uangcash.entity

class ConfigBean : BaseItemEntity() {

    var confKey: String? = null

    var confData: String? = null

    /**
     * APP版本号
     */
    var appVersion: String? = null

    /**
     * 开关 0 关闭 1 开启
     */
    var confVal: Int = 0

    companion object {
        /**
         * 关闭
         */
        const val CLOSE = 0

        /**
         * 开启
         */
        const val OPEN = 1
    }


}
