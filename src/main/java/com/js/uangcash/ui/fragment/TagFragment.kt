/*
 * Shows a horizontally scrolling row of tag items and a banner carousel, both taken from a Home
 * payload. The tag list comes through transformListFromData in the DataListFragment base, while
 * banners sit in a local list that notifyDataChange refills and rebinds. A tap on either opens the
 * item's scheme URL with SchemeHelper and logs it with TrackLog: tags use second argument 2,
 * banners use 1. notifyDataChange calls requireView, so it needs this fragment's view to exist.
 */
package com.js.uangcash.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.js.uangcash.R
import com.js.uangcash.entity.Home
import com.js.uangcash.helper.BannerGlideImageLoader
import com.js.uangcash.helper.SchemeHelper
import com.js.uangcash.helper.TrackLog
import com.js.uangcash.viewholder.ProOrderViewHolder
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

class TagFragment : DataListFragment<Home, Home.Tags.TagData, ProOrderViewHolder>(),
    OnBannerListener {
    override fun transformListFromData(data: Home?): MutableList<Home.Tags.TagData>? {
        return data!!.tags.data
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_header, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The carousel is set up once here, using Glide images and auto-play every 5000 ms;
        // setImages gets the banners list, which is empty until notifyDataChange fills it.
        requireView().findViewById<Banner>(R.id.banner).setImageLoader(BannerGlideImageLoader())
        requireView().findViewById<Banner>(R.id.banner).isAutoPlay(true)
        requireView().findViewById<Banner>(R.id.banner).setDelayTime(5000)
        requireView().findViewById<Banner>(R.id.banner).setIndicatorGravity(6)
        requireView().findViewById<Banner>(R.id.banner).setOnBannerListener(this)

        requireView().findViewById<Banner>(R.id.banner).setImages(banners)
    }

    override fun onCreateLayoutManager(context: Context): RecyclerView.LayoutManager {
        val manager = LinearLayoutManager(context)
        // Horizontal orientation makes the tags scroll sideways.
        manager.orientation = LinearLayoutManager.HORIZONTAL
        return manager
    }

    override fun onPrepare() {
        // Only the item layout is set here; this method assigns no request.
        tileId = R.layout.fragment_pro_order
    }

    override fun onDisplayItem(item: Home.Tags.TagData?, holder: ProOrderViewHolder?, viewType: Int) {
        holder?.tv_name?.text = item?.name
    }

    override fun onOpenItem(item: Home.Tags.TagData?) {
        SchemeHelper.scheme(context, item?.scheme_url, "")
        // Page 1002 with element 2 marks a tag tap; the banner tap below uses element 1 on the
        // same page.
        TrackLog.sendClick(1002,2,item!!.id,0,item.scheme_url.toString())//首页Tag点击

    }

    /**
     * Shared by OnBannerClick and notifyDataChange; the click position indexes this list, so it
     * must hold the same entries, in the same order, that were passed to setImages.
     */
    private val banners = ArrayList<Home.Banners.BannerData>()
    override fun OnBannerClick(position: Int) {
        SchemeHelper.scheme(context, banners[position]?.scheme_url, "")
        TrackLog.sendClick(1002,1,banners[position].id,0,banners[position]?.scheme_url.toString())//首页Banner点击
    }

    /**
     * Order matters: items are cleared before onDataChanged reloads them, and banners are refilled
     * before being rebound. A Home without banner data leaves the banners empty.
     */
    fun notifyDataChange(data:Home?) {
        adapter?.removeAll()
        onDataChanged(data)
        banners.clear()
        banners.addAll(data?.banners?.data ?: emptyList())

        requireView().findViewById<Banner>(R.id.banner).setImages(banners).start()

    }
}
