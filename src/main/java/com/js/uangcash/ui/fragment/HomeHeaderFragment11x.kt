/*
 * Drives the home header: a banner carousel, up to three feature ad cards, a scrolling notice and
 * a tips strip, with exposures and clicks reported through TrackLog. onViewCreated sets up the
 * banner and click listeners once, and notifyDataChange later fills every view from a Home and
 * stores it in home for onClick to read. notifyDataChange needs the view to exist, since it calls
 * requireView. It must also run before any card click, because onClick reads the lateinit home,
 * and reading it uninitialized throws. onResume and onPause start and stop banner autoplay.
 */
package com.js.uangcash.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.js.uangcash.Constant
import com.js.uangcash.R
import com.js.uangcash.entity.Home
import com.js.uangcash.helper.BannerGlideCardViewLoaderV11x
import com.js.uangcash.helper.SchemeHelper
import com.js.uangcash.helper.TrackLog
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

class HomeHeaderFragment11x: Base2LoaderFragment<com.js.uangcash.entity.Home>(),
    OnBannerListener, View.OnClickListener {

    /**
     * Returns the same layout resource that onCreateView inflates.
     */
    override fun layout(): Int {
        return R.layout.fragment_home_header_11x
    }

    override fun onPrepare() {

    }

    override fun onDisplay(data: com.js.uangcash.entity.Home) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // Passing false leaves attaching the view to the container to the fragment manager.
        return inflater.inflate(R.layout.fragment_home_header_11x, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // Each call looks the banner up again by id, and the safe call skips the setting when no
        // banner is found; autoplay advances every 5000 ms.
        requireView().findViewById<Banner?>(R.id.banner)?.setImageLoader(BannerGlideCardViewLoaderV11x())
        requireView().findViewById<Banner?>(R.id.banner)?.isAutoPlay(true)
        requireView().findViewById<Banner?>(R.id.banner)?.setDelayTime(5000)
        requireView().findViewById<Banner?>(R.id.banner)?.setIndicatorGravity(6)
        requireView().findViewById<Banner?>(R.id.banner)?.setOnBannerListener(this)
        requireView().findViewById<Banner?>(R.id.banner)
            ?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // bannerPosition starts at -1, so the first selected page is always reported, and
                // an exposure goes out only when the position changes: selecting pages 0, 1, 1
                // sends exposures for 0 and 1 only.
                override fun onPageSelected(position: Int) {
                    if (bannerPosition != position) {
                        bannerPosition = position
                        Log.e(Constant.TAG, "onPageSelected:$position")
                        TrackLog.sendExposure(
                            "1000.1.0.${banners[position].id}",
                            position
                        )
                    }
                }
            })
        // banners is still empty here; notifyDataChange fills it and passes it to the banner
        // again.
        requireView().findViewById<Banner?>(R.id.banner)?.setImages(banners)
        requireView().findViewById<TextView>(R.id.btn_more).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.home_card_1).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.home_card_2).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.home_card_3).setOnClickListener(this)
    }

    /**
     * Reports the click under event 1002, then opens the banner's scheme_url with the source tag
     * "1002.1.<position>.<id>"; for page 2 with id 17 that is "1002.1.2.17".
     */
    override fun OnBannerClick(position: Int) {
        TrackLog.sendClick(1002, 1, banners[position].id, position, banners[position].id.toString(), banners[position].scheme_url.toString())
        SchemeHelper.scheme(context, banners[position].scheme_url, "1002.1.$position.${banners[position].id}")
    }

    /**
     * Set only by notifyDataChange and read by onClick for the three ad cards.
     */
    lateinit var home: com.js.uangcash.entity.Home
    /**
     * Shared by the banner view, the page listener and OnBannerClick, which all index it by page
     * position.
     */
    private val banners = ArrayList<Home.Banners.BannerData>()

    /**
     * Replaces everything shown with data: banners first, then the ad cards, the notice and the
     * tips, each shown or hidden by whether its part of data is present.
     */
    fun notifyDataChange(data: com.js.uangcash.entity.Home)
    {
        this.home = data
        // Clearing before addAll keeps banners from an earlier Home out of the new list.
        banners.clear()
        // A home without banners leaves the list empty.
        banners.addAll(data.banners?.data ?: emptyList())
        // Unlike onViewCreated, this asserts the banner exists, and start runs only after the new
        // images are set.
        requireView().findViewById<Banner?>(R.id.banner)!!.setImages(banners)
        requireView().findViewById<Banner?>(R.id.banner)!!.start()
        // The ad block is shown only when feature is non-null and not empty; otherwise layout_ad
        // is hidden and no card image is loaded.
        if (null != data.feature && !data.feature!!.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.layout_ad).visibility = View.VISIBLE
            // Returning false from both listener callbacks lets Glide go on and handle the result
            // itself, so the exposure is only a side effect of a successful load. A card whose
            // image fails to load sends no exposure.
            Glide.with(context!!)
                .load(data.feature?.a_ad_1?.images)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: com.bumptech.glide.request.target.Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: com.bumptech.glide.request.target.Target<Drawable>,
                        dataSource: com.bumptech.glide.load.DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Cards 1, 2 and 3 report under 1000.5.0, 1000.6.0 and 1000.7.0 plus the
                        // ad id; onClick passes the same strings as the source tag.
                        TrackLog.sendExposure("1000.5.0.${data.feature?.a_ad_1?.id}", 0)
                        return false
                    }

                })
                .into(requireView().findViewById<ImageView>(R.id.home_card_1))

            Glide.with(context!!)
                .load(data.feature?.a_ad_2?.images)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: com.bumptech.glide.request.target.Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: com.bumptech.glide.request.target.Target<Drawable>,
                        dataSource: com.bumptech.glide.load.DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        TrackLog.sendExposure("1000.6.0.${data.feature?.a_ad_2?.id}", 0)
                        return false
                    }
                })
                .into(requireView().findViewById<ImageView>(R.id.home_card_2))

            Glide.with(context!!)
                .load(data.feature?.a_ad_3?.images)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: com.bumptech.glide.request.target.Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: com.bumptech.glide.request.target.Target<Drawable>,
                        dataSource: com.bumptech.glide.load.DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        TrackLog.sendExposure("1000.7.0.${data.feature?.a_ad_3?.id}", 0)
                        return false
                    }

                })
                .into(requireView().findViewById<ImageView>(R.id.home_card_3))
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layout_ad).visibility = View.GONE
        }

        // The notice row is hidden whenever scroll_notice is null, including when feature itself
        // is null.
        if (null == data.feature?.scroll_notice) {
            requireView().findViewById<LinearLayout>(R.id.ll_notices).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_notices).text =
                data.feature?.scroll_notice?.summary
            // Selecting the TextView lets marquee ellipsizing, where the layout sets it, scroll
            // the text.
            requireView().findViewById<TextView>(R.id.tv_notices).isSelected = true
            requireView().findViewById<LinearLayout>(R.id.ll_notices).visibility = View.VISIBLE
        }

        // Same rule as the notice: tips shows only when tips is non-null, with no marquee.
        if (null == data.feature?.tips) {
            requireView().findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_tips).text =
                data.feature?.tips?.summary
            requireView().findViewById<LinearLayout>(R.id.ll_tips).visibility = View.VISIBLE
        }
    }

    /**
     * Not reset by notifyDataChange, so after a refresh the current page is reported again only
     * once the position changes.
     */
    var bannerPosition = -1

    override fun onClick(view: View?) {
        // report the click first, then open its target
        when (view?.id) {
            // This first pass only reports; the "more" button sends the fixed home/more event.
            R.id.btn_more -> {
                //1000.8.0
                TrackLog.sendClick(TrackLog.Pagers.PAGE_HOME, TrackLog.Pagers.Home.more, 0, 0, "0")
            }
            R.id.home_card_1 -> {
                // A card whose ad is null does nothing here or in the second pass; when present,
                // its id is asserted non-null.
                if (null != home.feature?.a_ad_1) {
                    TrackLog.sendClick(
                        TrackLog.Pagers.PAGE_HOME,
                        TrackLog.Pagers.Home.ad_1,
                        0,
                        home.feature?.a_ad_1?.id!!,
                        0,
                        home.feature?.a_ad_1?.id.toString(),
                        home.feature?.a_ad_1?.scheme_url.toString()
                    )
                }
            }
            R.id.home_card_2 -> {
                if (null != home.feature?.a_ad_2) {
                    TrackLog.sendClick(
                        TrackLog.Pagers.PAGE_HOME,
                        TrackLog.Pagers.Home.ad_2,
                        0,
                        home.feature?.a_ad_2?.id!!,
                        0,
                        home.feature?.a_ad_2?.id.toString(),
                        home.feature?.a_ad_2?.scheme_url.toString()
                    )
                }
            }
            R.id.home_card_3 -> {
                if (null != home.feature?.a_ad_3) {
                    TrackLog.sendClick(
                        TrackLog.Pagers.PAGE_HOME,
                        TrackLog.Pagers.Home.ad_3,
                        0,
                        home.feature?.a_ad_3?.id!!,
                        0,
                        home.feature?.a_ad_3?.id.toString(),
                        home.feature?.a_ad_3?.scheme_url.toString()
                    )
                }
            }
        }
        // Second pass opens the target. "More" goes to the product list with an empty tag, and
        // each card opens its scheme_url tagged with its exposure key.
        when (view?.id) {
            R.id.btn_more -> {
                SchemeHelper.scheme(context, SchemeHelper.SCHEME_PRODUCTS_LIST, "")
            }
            R.id.home_card_1 -> {
                if (null != home.feature?.a_ad_1) {
                    SchemeHelper.scheme(context, home.feature?.a_ad_1?.scheme_url, "1000.5.0.${home.feature?.a_ad_1?.id}")
                }
            }
            R.id.home_card_2 -> {
                if (null != home.feature?.a_ad_2) {
                    SchemeHelper.scheme(context, home.feature?.a_ad_2?.scheme_url, "1000.6.0.${home.feature?.a_ad_2?.id}")
                }
            }
            R.id.home_card_3 -> {
                if (null != home.feature?.a_ad_3) {
                    SchemeHelper.scheme(context, home.feature?.a_ad_3?.scheme_url, "1000.7.0.${home.feature?.a_ad_3?.id}")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Autoplay runs only while the fragment is resumed, and onPause stops it.
        requireView().findViewById<Banner?>(R.id.banner)?.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<Banner?>(R.id.banner)?.stopAutoPlay()
    }

    override fun onPerform(action: Int): Boolean {
        // Reports every action as not handled.
        return false
    }
}
