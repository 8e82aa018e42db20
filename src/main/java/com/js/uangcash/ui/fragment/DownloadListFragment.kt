/*
 * Shows the user's download history as a single page of tracks loaded from AppManager.API.tracks,
 * with a toolbar whose back button finishes the activity. Rows show the product name and logo and
 * carry an exposure tag. The list is registered with ExposureHelper, which is told the list is
 * visible on resume and hidden on pause. Tapping a row opens its scheme URL and logs a click with
 * the row's position.
 */
package com.js.uangcash.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.js.uangcash.AppManager
import com.js.uangcash.R
import com.js.uangcash.entity.Tracks
import com.js.uangcash.exposure.ExposureHelper
import com.js.uangcash.helper.SchemeHelper
import com.js.uangcash.helper.TrackLog
import com.js.uangcash.viewholder.TrackDownloadViewHolder

class DownloadListFragment : DataListFragment<Tracks, Tracks.TrackData, TrackDownloadViewHolder>() {

    override fun onPrepare() {
        tileId = R.layout.download_history_tab_item_layout
        call = AppManager.API.tracks
    }

    override fun onDisplayItem(item: Tracks.TrackData?, holder: TrackDownloadViewHolder?, viewType: Int) {
        holder?.tv_name?.text = item?.product_name
        context?.let {
            Glide.with(it)
                    .load(item?.product_logo)
                    .into(holder!!.iv_logo)
        } ?: throw NullPointerException()
        holder?.itemView?.setTag(R.id.exposure_rv_scm_key, "1005.1.0.${item?.product_id}")
    }

    override fun onOpenItem(item: Tracks.TrackData) {
        // The position comes from indexOf, so it is the first equal item in data, or -1 if the
        // item is absent.
        SchemeHelper.scheme(context, item.scheme_url, "1005.1.${data.indexOf(item)}.${item.product_id}")
        TrackLog.sendClick(TrackLog.Pagers.PAGE_MY_DOWNLOAD, TrackLog.Pagers.Download.product, item.product_id, data.indexOf(item), item.scheme_url.toString())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_toolbar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.top_toolbar)?.title = getString(R.string.txt_profile_download)
        requireView().findViewById<Toolbar>(R.id.top_toolbar)?.setNavigationOnClickListener {
            activity?.finish()
        }

        // 曝光
        listView.isNestedScrollingEnabled = true
        listView.setTag(R.id.exposure_rv_name_key, "download_list")
        ExposureHelper.startExp(listView)
    }

    override fun transformListFromData(data: Tracks?): MutableList<Tracks.TrackData> {
        val list = data?.data
                ?: throw TypeCastException("null cannot be cast to non-null type java.util.ArrayList<com.js.uangcash.entity.Tracks.TrackData>")
        // Paging stops after this one page. The items are appended to this.data, which onOpenItem
        // searches for positions.
        hasNext = false
        this.data.addAll(list)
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

    private fun exUpdate(visible: Boolean) {
        try {
            // listView may be unset when resume or pause runs outside the view's lifetime. Any
            // exception from the exposure helper is printed and not rethrown, so the lifecycle
            // calls go on.
            if (listView != null) {
                ExposureHelper.isVisible(listView, visible)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
