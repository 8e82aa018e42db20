/*
 * Shows the home list of products under a header view, and forwards each Home response to a
 * TagFragment found by tag. onPrepare sets the item layout and the AppManager.API.home request for
 * the current page. The base class passes the response to transformListFromData, which stores it
 * in mHome, sets the global currency unit, refreshes the tags, and may show the update dialog
 * before returning the products. Exposure tracking starts on the list in onViewCreated and is
 * switched on and off in onResume and onPause.
 */
package com.js.uangcash.ui.rfast

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.js.uangcash.AppManager
import com.js.uangcash.Constant
import com.js.uangcash.R
import com.js.uangcash.dialog.UpdateDialog
import com.js.uangcash.entity.Home
import com.js.uangcash.entity.ProductData
import com.js.uangcash.exposure.ExposureHelper
import com.js.uangcash.helper.SchemeHelper
import com.js.uangcash.helper.TrackLog
import com.js.uangcash.ui.fragment.TagFragment
import com.js.uangcash.utils.DialogHelper

class HomeFragment : DataListFragment<Home, ProductData, ProductViewHolder>() {
    var mHeaderView: View? = null

    var tagFragment: TagFragment? = null

    var mHome: Home? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_rf, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.layout_home_header, null)
        adapter.addHeaderView(mHeaderView)
        // A TagFragment must already be registered under this tag when the view is created;
        // otherwise the non-null cast throws.
        tagFragment =
            fragmentManager?.findFragmentByTag("tag_home_header") as TagFragment
        listView.setNestedScrollingEnabled(true)

        // The list is named "home" under exposure_rv_name_key before tracking starts on it.
        listView.setTag(R.id.exposure_rv_name_key, "home")
        ExposureHelper.startExp(listView)
    }

    override fun onPrepare() {
        tileId = R.layout.layout_item_uang_crash
        call = AppManager.API.home("", pagerSize, page)
    }

    override fun onDisplayItem(item: ProductData, holder: ProductViewHolder) {
        holder.tv_name?.text = item.name

        holder.tv_score?.text = "${item.gp_score} "
        holder.tv_btn?.text = item.button_content
        holder.tv_introduction?.text = item.feature
        holder.tv_loan_time?.text =
            getFormat(R.string.proLoanTerm, item.loan_time_display)
        holder.tv_cost_rate?.text =
            getFormat(R.string.proCostRate, item.loan_rate_display)
        holder.tv_max_amount?.text = item.show_loan_amount_display

        Glide.with(context!!).load(item.images).into(holder.iv_logo)
        Glide.with(context!!).load(item.promotion_icon).into(holder.iv_promotion)
        // The product id, as a string, is attached to the holder through setScm.
        holder.setScm(item.id.toString())
    }

    override fun onOpenItem(item: ProductData) {
        SchemeHelper.scheme(context, item.scheme_url, "")
        TrackLog.sendClick(TrackLog.Pagers.PAGE_HOME, TrackLog.Pagers.Home.products, item.id, 0, item.scheme_url.toString())//首页ProductClick
    }

    override fun transformListFromData(data: Home?): MutableList<ProductData>? {
        Log.i(Constant.TAG, "transformListFromData")
        this.mHome = data
        // The global unit is replaced on every load, before the tags are refreshed.
        Constant.CURRENCY_UNIT = mHome?.currency_unit!!
        tagFragment!!.notifyDataChange(data!!)
        // The flag is cleared after the first showing, so the dialog appears at most once per
        // fragment instance, even on later loads that still need an update.
        if (data.version.isNeedUpdate() && isShowUpdateDialog) {
            DialogHelper.showUpdateDialog(data.version, childFragmentManager, mUploadListener)
            isShowUpdateDialog = false
        }
        return data.products!!.data
    }

    override fun onResume() {
        super.onResume()
        exUpdate(true)
    }

    override fun onPause() {
        super.onPause()
        exUpdate(false)
    }

    private fun exUpdate(isVisible: Boolean) {
        try {
            // Failures are only printed, so a pause or resume never fails because of exposure
            // tracking.
            if (listView != null) ExposureHelper.isVisible(listView, isVisible)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var isShowArgument = true

    var isShowUpdateDialog = true
    /**
     * Both outcomes end the activity when the version is a must-update. OK opens the version URL
     * and finishes the activity when that screen is dismissed, while cancel finishes it at once.
     */
    var mUploadListener: UpdateDialog.UploadListener =
        object : UpdateDialog.UploadListener {
            override fun onOK(dialog: DialogFragment) {
                SchemeHelper.scheme(
                    context,
                    mHome?.version?.url,
                    DialogInterface.OnDismissListener {
                        if (mHome?.version!!.isMustUpdate()) activity?.finish()
                    }, true, ""
                )
                dialog.dismiss()
            }

            override fun onCancel() {
                if (mHome?.version?.isMustUpdate()!!) activity?.finish()
            }
        }
}
