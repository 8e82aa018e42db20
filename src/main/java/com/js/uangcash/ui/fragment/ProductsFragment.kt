/*
 * Shows a paged product list that can be filtered by a tag picked from a tab row, on top of
 * DataListFragment. onPrepare builds the API call from mTagId, the page size and the page. Each
 * response goes through transformListFromData, which keeps the entity for hasNext, builds the tabs
 * once, stops the refresh spinner and appends the page to data. Picking a tab sets mTagId and
 * calls refresh. Each row carries an exposure key, and a click opens the item's scheme and logs
 * it. Resume, pause and hide switch exposure tracking on or off.
 */
package com.js.uangcash.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.js.uangcash.AppManager
import com.js.uangcash.R
import com.js.uangcash.entity.Home
import com.js.uangcash.entity.ProductData
import com.js.uangcash.entity.ProductsEntity
import com.js.uangcash.exposure.ExposureHelper
import com.js.uangcash.helper.SchemeHelper
import com.js.uangcash.helper.TrackLog
import com.js.uangcash.ui.rfast.DataListFragment
import com.js.uangcash.ui.rfast.ProductViewHolder

import kotlinx.android.synthetic.main.fragment_products.*

class ProductsFragment : DataListFragment<ProductsEntity, ProductData, ProductViewHolder>() {

    // Tab entries in tab order: the added "all" entry first, then the server tags, so a tab's
    // position indexes straight into this list.
    private var mTags = mutableListOf<Home.Tags.TagData>()
    lateinit var currentTagData: Home.Tags.TagData
    // An empty string means no tag filter; exposure keys and click logs then report it as "all".
    private var mTagId: String = ""
    private var mLoadData = false
    // Set by transformListFromData; hasNext throws UninitializedPropertyAccessException if it runs
    // before the first response.
    lateinit var mProductsEntity: ProductsEntity

    override fun onPrepare() {
        tileId = R.layout.layout_item_uang_crash_117x
        try {
            call = AppManager.API.getProducts(mTagId, pagerSize, page)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onDisplayItem(item: ProductData?, holder: ProductViewHolder?) {
        holder?.tv_name?.text = item?.name
        holder?.tv_score?.text = "${item?.gp_score} "
        holder?.tv_introduction?.text = item?.feature
        // Option 0 shows the loan rate and option 1 the loan term, each with its label; any other
        // value leaves both views untouched.
        when (item?.display_option) {
            0 -> {
                holder?.tv_cost_rate?.text = item?.loan_rate_display
                holder?.tv_pro_display_option?.text = getString(R.string.txt_home_pro_rate_des)
            }
            1 -> {
                holder?.tv_cost_rate?.text = item?.loan_time_display
                holder?.tv_pro_display_option?.text = getString(R.string.proLoanTermDes)
            }
            else -> {
            }
        }

        holder?.tv_max_amount?.text = item?.show_loan_amount_display
        Glide.with(context!!).load(item?.images).into(holder!!.iv_logo)
        Glide.with(context!!).load(item?.promotion_icon).into(holder.iv_promotion)

        holder.tv_ad_copy?.text = item?.ad_copy

        // Exposure key read by ExposureHelper; for item id 42 it is "1008.2.all.42" with no filter
        // and "1008.2.5.42" under tag 5.
        holder.itemView.setTag(R.id.exposure_rv_scm_key, "1008.2.${if ("" == mTagId) "all" else mTagId}.${item?.id}")
    }

    // This key holds the item's index in data instead of the tag: the third item with id 42 gives
    // "1008.2.2.42", and an item not in data gives index -1.
    override fun onOpenItem(item: ProductData) {
        SchemeHelper.scheme(
            context,
            item.scheme_url,
            "1008.2.${data.indexOf(item)}.${item.id}"
        )
        TrackLog.sendClick(
            TrackLog.Pagers.PAGE_PRODUCT_LIST,
            TrackLog.Pagers.ProducesList.list,
            if (mTagId == "") "all" else mTagId,
            item.id,
            data.indexOf(item),
            "${item.scheme_url}"
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_products, container, false)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView.isNestedScrollingEnabled = true

        // Names the list for ExposureHelper, which is why it is set before startExp.
        listView.setTag(R.id.exposure_rv_name_key, "products_list")
        ExposureHelper.startExp(listView)
        state_bar.layoutParams.height = BarUtils.getStatusBarHeight()
        swipe_refresh.setOnRefreshListener { refresh() }
    }

    override fun transformListFromData(data: ProductsEntity?): List<ProductData> {
        mProductsEntity = data!!
        // The cast throws if products or its data is null; absent tags leave the tab row as it is.
        val list = data.products?.data as ArrayList<ProductData>
        loadTags(data.tags?.data)
        // Also ends the spinner that tab selection turns on.
        if (swipe_refresh.isRefreshing) {
            swipe_refresh.isRefreshing = false
        }
        // onOpenItem reads positions from this list through indexOf.
        this.data.addAll(list)
        TrackLog.sendPager(TrackLog.Pagers.PAGE_PRODUCT_LIST)
        return list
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

    // ExposureHelper learns whether the list is on screen: true on resume or when shown, false on
    // pause or when hidden. Exceptions are printed and ignored.
    private fun exUpdate(show: Boolean) {
        try {
            if (listView != null) ExposureHelper.isVisible(listView, show)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadTags(tags: List<Home.Tags.TagData>?) {
        if (tags.isNullOrEmpty()) {
            return
        }
        // Tabs are built only from the first response that has tags; later responses, including
        // those after a tab switch, leave them as they are.
        if (tabLayout.tabCount > 0) return

        tabLayout.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabSelected(tab: TabLayout.Tab) {
                currentTagData = mTags[tab.position]
                // An entry with a non-null allId clears the filter; any other entry filters by its
                // own id.
                mTagId = if (currentTagData.allId == null) currentTagData.id.toString() else ""
                swipe_refresh.isRefreshing = true
                refresh()
                if ("" == mTagId) {
                    TrackLog.sendClick(TrackLog.Pagers.PAGE_PRODUCT_LIST, TrackLog.Pagers.ProducesList.tag, "0", currentTagData.allId, tab.position, "0")
                } else {
                    TrackLog.sendClick(TrackLog.Pagers.PAGE_PRODUCT_LIST, TrackLog.Pagers.ProducesList.tag, 0, currentTagData.id, tab.position, "0")
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        mTags.add(
            Home.Tags.TagData(
                getString(R.string.pro_tag_all),
                "all"
            )
        )
        mTags.addAll(tags)
        if (mTags.size > 0) {
            // Adding the first tab to an empty TabLayout selects it, so the listener above fires
            // for position 0 and starts a refresh with no filter.
            mTags.forEach { element -> tabLayout.post(Runnable { tabLayout.addTab(tabLayout.newTab().setText(element.name)) }) }
        }
    }

    override fun hasNext(): Boolean {
        // There are more pages while the adapter shows fewer items than products.size; for
        // example, 40 shown of 45 returns true. Throws if products or its size is null.
        return adapter.itemCount < mProductsEntity.products?.size!!
    }

    override fun refresh() {
        // Exposure is recomputed once the list reloads.
        super.refresh()
        ExposureHelper.updateExp(listView)
    }
}
