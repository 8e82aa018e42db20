package com.js.uangcash.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.js.uangcash.R

import bradavo.ui.viewholder.BaseHolder

/**
 * Download track row holder. It needs only the proName and proLogo views.
 */
class TrackDownloadViewHolder(itemView: View) : BaseHolder(itemView) {
    lateinit var tv_name: TextView
    lateinit var iv_logo: ImageView

    init {
        // The same ids as the product rows, so the product layout can be reused for it.
        tv_name = getView(R.id.proName) as TextView
        iv_logo = getView(R.id.proLogo) as ImageView
    }
}
