package com.js.uangcash.viewholder

import android.view.View
import android.widget.TextView

import com.js.uangcash.R

import bradavo.ui.viewholder.BaseHolder

/**
 * Holds only the name view, which may be null.
 */
class ProOrderViewHolder(itemView: View) : BaseHolder(itemView) {

    var tv_name: TextView? = null

    init {
        tv_name = getView(R.id.tv_name) as TextView?
    }
}
