package com.js.uangcash.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.js.uangcash.R

import bradavo.ui.viewholder.BaseHolder

/**
 * Order row holder. The non-null casts fail at construction if the layout lacks any of these ids.
 */
class OrderViewHolder(itemView: View) : BaseHolder(itemView) {
    lateinit var tv_name: TextView
    lateinit var tv_score: TextView
    lateinit var iv_logo: ImageView
    lateinit var tv_loan_time: TextView
    lateinit var tv_cost_rate: TextView
    lateinit var tv_max_amount: TextView

    init {
        // Field names differ from the layout ids, for example tv_name maps to proName.
        tv_name = getView(R.id.proName) as TextView
        tv_score = getView(R.id.proScore) as TextView
        iv_logo = getView(R.id.proLogo) as ImageView
        tv_loan_time = getView(R.id.proLoanTerm) as TextView
        tv_cost_rate = getView(R.id.proCostRate) as TextView
        tv_max_amount = getView(R.id.proMaxAmount) as TextView
    }
}
