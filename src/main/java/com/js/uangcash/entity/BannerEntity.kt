/*
 * Holds a banner record whose properties are mutable, with numbers defaulting to 0 and strings to
 * empty. It inherits the nullable orderCode from BaseItemEntity.
 */
package com.js.uangcash.entity

class BannerEntity : BaseItemEntity() {

    /**
     * 编号
     */
    var id: Int = 0

    /**
     * 标题
     */
    var title: String = ""

    /**
     * 链接URL
     */
    var linkUrl: String = ""

    /**
     * 图片URL
     */
    var imageUrl: String = ""

    /**
     * 排序
     */
    var position: Int = 0

    /**
     * 操作系统
     */
    var osType: String = ""

    /**
     * 状态
     */
    var status: Int = 0

    /**
     * 创建时间
     */
    var gmtCreate: String = ""

    /**
     * 备注
     */
    var remark: String = ""
}
