/*
 * Holds the views of one product row, found once by id in init, and tags the row with an id for
 * exposure tracking.
 */
package com.js.uangcash.ui.rfast

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.js.uangcash.R

class ProductViewHolder(itemView: View) : BaseViewHolder(itemView) {
    lateinit var tv_name: TextView
    lateinit var tv_score: TextView
    lateinit var iv_logo: ImageView
    lateinit var tv_btn: TextView
    lateinit var tv_introduction: TextView
    var tv_loan_time: TextView?=null
    lateinit var tv_cost_rate: TextView
    lateinit var tv_max_amount: TextView
    lateinit var iv_promotion: ImageView
    var tv_ad_copy: TextView?=null
    lateinit var tv_pro_display_option:TextView

    init {
        tv_name = getView<View>(R.id.proName) as TextView
        tv_score = getView<View>(R.id.proScore) as TextView
        iv_logo = getView<View>(R.id.proLogo) as ImageView
        tv_btn = getView<View>(R.id.proBtn) as TextView
        tv_introduction = getView<View>(R.id.proIntroduction) as TextView
        // The cast to TextView? lets a layout without this id leave the field null; the lateinit
        // fields throw instead when their id is missing.
        tv_loan_time = getView<View>(R.id.proLoanTerm) as TextView?
        tv_cost_rate = getView<View>(R.id.proCostRate) as TextView
        tv_max_amount = getView<View>(R.id.proMaxAmount) as TextView
        iv_promotion=getView<View>(R.id.icGold) as ImageView
        tv_ad_copy = getView<View>(R.id.tv_ad_copy) as TextView?
        tv_pro_display_option=getView<View>(R.id.pro_display_option) as TextView
    }

    fun setScm(id: String) {
        // Example: id 42 gives "1000.3.0.42". The third segment is always 0 here, while the click
        // position in HomeFragment11x uses the row index.
        itemView.setTag(R.id.exposure_rv_scm_key, "1000.3.0.${id}")
    }
}
