package com.js.uangcash.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.js.uangcash.R

import bradavo.ui.viewholder.BaseHolder

/**
 * Product row holder. All nine views must exist in the layout, or the cast throws here.
 */
class ProductViewHolder(itemView: View) : BaseHolder(itemView) {

    lateinit var tv_name : TextView
    lateinit var tv_score : TextView
    lateinit var iv_logo : ImageView
    lateinit var tv_btn: TextView
    lateinit var tv_introduction: TextView
    lateinit var tv_loan_time: TextView
    lateinit var tv_cost_rate: TextView
    lateinit var tv_max_amount: TextView
    lateinit var iv_promotion: ImageView

    init {
        tv_name = getView(R.id.proName) as TextView
        tv_score = getView(R.id.proScore) as TextView
        iv_logo = getView(R.id.proLogo) as ImageView
        // The proBtn view is held as a TextView, so the layout must use a TextView or a subclass
        // of it.
        tv_btn = getView(R.id.proBtn) as TextView
        tv_introduction = getView(R.id.proIntroduction) as TextView
        tv_loan_time = getView(R.id.proLoanTerm) as TextView
        tv_cost_rate = getView(R.id.proCostRate) as TextView
        tv_max_amount = getView(R.id.proMaxAmount) as TextView
        // The promotion image comes from the icGold id.
        iv_promotion = getView(R.id.icGold) as ImageView
    }
}
