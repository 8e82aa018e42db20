package com.js.uangcash.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.js.uangcash.R

import bradavo.ui.viewholder.BaseHolder

/**
 * Row holder for comments. Every view is nullable, so a layout without one of these ids still
 * binds.
 */
class CommentViewHolder(itemView: View) : BaseHolder(itemView) {

    var tv_name: TextView? = null

    var tv_comment_txt: TextView? = null

    var tv_like_count: TextView? = null

    var iv_head: ImageView? = null

    var iv_like: ImageView? = null

    var iv_arrow: ImageView? = null

    init {
        // Each id is looked up once, here, so binding code does not search the view tree again.
        tv_name = getView(R.id.tv_name) as TextView?
        tv_comment_txt = getView(R.id.tv_comment_txt) as TextView?
        tv_like_count = getView(R.id.tv_like_count) as TextView?
        iv_head = getView(R.id.iv_head) as ImageView?
        iv_like = getView(R.id.iv_like) as ImageView?
        iv_arrow = getView(R.id.iv_arrow) as ImageView?
    }
}
