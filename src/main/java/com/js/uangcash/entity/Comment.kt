/*
 * Holds a user comment record. Every property except state is nullable. Numeric properties default
 * to 0 and text properties to null. isLike is an Int, not a Boolean.
 */
package com.js.uangcash.entity

class Comment : BaseItemEntity() {
    /**
     * 编号
     */
    var id: Int? = 0

    /**
     * 状态
     */
    var state: Int = 0

    /**
     * 产品编号
     */
    var productId: Int? = 0

    /**
     * 评论内容
     */
    var content: String? = null

    /**
     * 用户名称
     */
    var nickName: String? = null

    /**
     * 头像
     */
    var avatar: String? = null

    /**
     * 创建时间
     */
    var gmtCreate: String? = null

    /**
     * 修改时间
     */
    var gmtModifed: String? = null

    /**
     * 点赞人数
     */
    var likeNum: Int? = 0

    /**
     * 是否点赞
     */
    var isLike: Int? = 0

}
