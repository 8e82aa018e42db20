/*
 * Shows the home product list with a header. Each loaded Home result goes through
 * transformListFromData, which keeps it in mHome, sets the global currency unit, passes it to the
 * header fragment and may raise update and ad dialogs, then hands the products to onDisplayItem
 * for binding. Taps send a click track and open the product's scheme. Exposure tracking starts on
 * listView in onViewCreated and is switched on or off as the fragment resumes, pauses or is
 * hidden. Paging continues while the number of bound rows is below the size in the latest Home.
 */
package com.js.uangcash.ui.rfast

import android.content.DialogInterface
import android.os.Bundle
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
import com.js.uangcash.ui.fragment.HomeHeaderFragment11x
import com.js.uangcash.utils.DialogHelper

class HomeFragment11x : DataListFragment<Home, ProductData, ProductViewHolder>() {
    var mHeaderView: View? = null
    /**
     * Latest Home result; hasNext and the update listener read its size and version.
     */
    var mHome: Home? = null
    var headerFragment: HomeHeaderFragment11x? = null
    var isShowArgument = true
    /**
     * Cleared after the first update dialog, so later reloads of a page with isNeedUpdate do not
     * show the dialog again.
     */
    var isShowUpdateDialog = true
    /**
     * Both buttons finish the activity when the update is mandatory, so a must-update user cannot
     * stay in the app.
     */
    var mUploadListener: UpdateDialog.UploadListener = object : UpdateDialog.UploadListener {
        override fun onOK(dialog: DialogFragment) {
            SchemeHelper.scheme(context, mHome?.version?.url, DialogInterface.OnDismissListener { dialogInterface ->
                // A mandatory update closes the app once the update page is dismissed
                if (mHome?.version!!.isMustUpdate) {
                    activity?.finish()
                }
            }, true, "")
            dialog.dismiss()
        }

        override fun onCancel() {
            if (mHome?.version!!.isMustUpdate) {
                activity?.finish()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_rf_11x, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading state stays until the base class delivers the first page.
        mPageLayout?.showLoading()
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.layout_home_header_11x, null)
        // The header counts as an adapter item, which is why hasNext subtracts headerLayoutCount.
        adapter.addHeaderView(mHeaderView)
        headerFragment =
            fragmentManager?.findFragmentByTag("tag_home_header") as HomeHeaderFragment11x
        listView.isNestedScrollingEnabled = true
        listView.setTag(R.id.exposure_rv_name_key, "home")
        ExposureHelper.startExp(listView)
    }

    override fun onPrepare() {
        tileId = R.layout.layout_item_uang_crash_117x
        // Builds the request from the current pagerSize and page.
        call = AppManager.API.home("", pagerSize, page)
    }

    override fun onDisplayItem(item: ProductData, holder: ProductViewHolder) {
        holder.tv_name?.text = item.name
        holder.tv_score?.text = "${item.gp_score} "
        holder.tv_introduction?.text = item.feature
        // 0 shows the loan rate and 1 shows the loan term; any other value leaves whatever text
        // the recycled holder already had.
        when (item.display_option) {
            0 -> {
                holder.tv_cost_rate?.text = item.loan_rate_display
                holder.tv_pro_display_option?.text = getString(R.string.txt_home_pro_rate_des)
            }

            1 -> {
                holder.tv_cost_rate?.text = item.loan_time_display
                holder.tv_pro_display_option?.text = getString(R.string.proLoanTermDes)
            }
        }

        holder.tv_max_amount?.text = item.show_loan_amount_display
        Glide.with(context!!).load(item.images).into(holder.iv_logo)
        Glide.with(context!!).load(item.promotion_icon).into(holder.iv_promotion)
        holder.tv_ad_copy?.setText(item.ad_copy)
        holder.setScm("${item.id}")
    }

    override fun onOpenItem(item: ProductData) {
        // Position is the product's index in data plus its id, for example the third product with
        // id 42 gives "1000.3.2.42".
        var position = "1000.3.${data.indexOf(item)}.${item.id}"
        TrackLog.sendClick(TrackLog.Pagers.PAGE_HOME, TrackLog.Pagers.Home.products, item.id, 0, item.id.toString(), item.scheme_url.toString())
        SchemeHelper.scheme(context, item.scheme_url, position)
    }

    override fun transformListFromData(data: Home): MutableList<ProductData> {
        mHome = data
        // Products are kept in data as well as returned, so onOpenItem can find an item's index
        // with indexOf.
        this.data.addAll(data.products.data)
        Constant.CURRENCY_UNIT = data.currency_unit!!
        headerFragment?.notifyDataChange(data)
        if (data.version.isNeedUpdate && isShowUpdateDialog) {
            DialogHelper.showUpdateDialog(data.version, childFragmentManager, mUploadListener)
            isShowUpdateDialog = false
        }
        // The ad dialog is not guarded by a flag, so it appears on each page result that carries a
        // pop_ad.
        if (data.feature?.pop_ad !== null) {
            DialogHelper.showAdDialog(context, data.feature?.pop_ad?.images, data.feature?.pop_ad)
        }
        TrackLog.sendPager(TrackLog.Pagers.PAGE_HOME)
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

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        exUpdate(!hidden)
    }

    override fun hasNext(): Boolean {
        if (mHome != null) {
            // Example: 1 header, 21 items and a size of 50 give 20 < 50, so another page is
            // requested. Before any result arrives, hasNext returns true.
            return (adapter.itemCount - adapter.headerLayoutCount) < mHome?.size ?: throw NullPointerException()
        }
        return true
    }

    private fun exUpdate(show: Boolean) {
        // Visibility changes can come before the view exists; exceptions are printed and not
        // passed on.
        try {
            listView?.let {
                ExposureHelper.isVisible(it, show)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
