/*
 * Shows a list of comments whose data is handed in through notifyDataChange rather than loaded,
 * since onPrepare sets only the row layout. Each row binds the name, text, like count and avatar.
 * A long comment gets an arrow that switches it between three and ten lines. The expanded state is
 * kept on the CommentData item, so a rebound row keeps it.
 */
package com.js.uangcash.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.bumptech.glide.Glide
import com.js.uangcash.R
import com.js.uangcash.entity.CommentData
import com.js.uangcash.viewholder.CommentViewHolder

class CommentFragment : DataListFragment<List<CommentData>, CommentData, CommentViewHolder>() {

    override fun transformListFromData(data: List<CommentData>?): List<CommentData> {
        // A null list fails at once with a NullPointerException instead of showing an empty list.
        return data ?: throw NullPointerException()
    }

    override fun onPrepare() {
        tileId = R.layout.layout_item_comment
    }

    override fun onDisplayItem(item: CommentData, holder: CommentViewHolder, viewType: Int) {
        holder.tv_name!!.text = item.name
        holder.tv_comment_txt!!.text = item.description
        holder.tv_like_count!!.text = item.like_num.toString()
        Glide.with(context!!).load(item.avatar).into(holder.iv_head!!)
        holder.iv_arrow!!.setOnClickListener {
            // A nonzero state means expanded, so a tap collapses the text to three lines and
            // clears the state; a zero state expands it to ten lines.
            if (item.state != 0) {
                holder.tv_comment_txt!!.maxLines = 3
                item.state = 0
                holder.iv_arrow!!.setImageResource(R.mipmap.ic_arrow_down)
            } else {
                holder.tv_comment_txt!!.maxLines = 10
                item.state = 1
                holder.iv_arrow!!.setImageResource(R.mipmap.ic_arrow_up)
            }
            holder.tv_comment_txt!!.text = item.description
        }

        // The line count is only known after layout, so it is read once before the next draw, and
        // the listener removes itself so it does not run on every frame.
        holder.tv_comment_txt!!.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                holder.tv_comment_txt!!.viewTreeObserver.removeOnPreDrawListener(this)
                val line: Int = holder.tv_comment_txt!!.lineCount
                // Up to three lines fit collapsed, so the arrow is hidden; longer text gets the
                // toggle arrow and the line limit of the item's state.
                if (line == 0 || line == 1 || line == 2 || line == 3) {
                    holder.iv_arrow!!.visibility = View.GONE
                } else {
                    holder.iv_arrow!!.visibility = View.VISIBLE
                    holder.tv_comment_txt!!.maxLines = if (item.state != 0) 10 else 3
                    holder.iv_arrow!!.setImageResource(if (item.state != 0) R.mipmap.ic_arrow_up else R.mipmap.ic_arrow_down)
                }
                // Returning false skips this draw, so the frame is redrawn with the new arrow and
                // line limit. For example, five lines with state 0 show the down arrow and are cut
                // to three lines.
                return false
            }
        })
    }

    override fun onOpenItem(item: CommentData?) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_comment, container, false)
    }

    fun notifyDataChange(data: List<CommentData>?) {
        onDataChanged(data)
    }
}
