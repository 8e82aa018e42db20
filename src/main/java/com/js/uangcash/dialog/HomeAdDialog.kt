/*
 * Shows a full-width, non-cancelable dialog with an ad image loaded by Glide, plus a close button.
 * When the image loads and an AdEntity was given, an exposure event is sent with the id
 * "1000.4.0." plus the ad id. Tapping the image opens schemeUrl through SchemeHelper. Either
 * button dismisses the dialog first and then sends a click event whose failure is ignored.
 */
package com.js.uangcash.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.js.uangcash.R
import com.js.uangcash.entity.AdEntity
import com.js.uangcash.helper.SchemeHelper
import com.js.uangcash.helper.TrackLog

class HomeAdDialog : Dialog, View.OnClickListener {
    private var mContext: Context? = null
    var mImg: String? = null
    var schemeUrl: String? = null
    /**
     * Stays null with the two-string constructor, so no exposure is sent, and in onClick
     * adEntity?.id!! throws inside the try, which drops the click event.
     */
    var adEntity: AdEntity? = null

    constructor(context: Context, img: String,schemeUrl: String) : super(context) {
        mContext = context
        mImg = img
        this.schemeUrl = schemeUrl
    }
    constructor(context: Context, img: String,adEntity: AdEntity,themeResId: Int) : super(context, themeResId) {
        mContext = context
        mImg = img
        // The scheme comes from the entity here, so schemeUrl and adEntity always match.
        this.schemeUrl = adEntity.scheme_url
        this.adEntity = adEntity
    }

    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    ) {
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_home_ad_dialog)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.btn_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_ad).setOnClickListener(this)
        // mContext is set by every constructor, so !! holds once the dialog exists.
        Glide.with(mContext!!)
            .load(mImg)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide handle the failure on the target as usual.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                   if (adEntity != null){
                       TrackLog.sendExposure("1000.4.0."+adEntity?.id,0)
                   }
                    // False lets Glide still set the drawable on the ImageView.
                    return false
                }
            })
            .into(findViewById<ImageView>(R.id.btn_ad))
        val window = this.window
        // Removing the decor padding and setting the width to MATCH_PARENT lets the image span the
        // screen width.
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = attributes
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_ad -> {
                // Without an entity, string concatenation makes the label "1000.4.0.null".
                SchemeHelper.scheme(
                    context,
                    schemeUrl,
                    "1000.4.0." + adEntity?.id
                )
                // The dialog closes before tracking, so a tracking failure cannot keep it open.
                dismiss()
                try {
                    TrackLog.sendClick(TrackLog.Pagers.PAGE_HOME, TrackLog.Pagers.Home.ad_dialog, "0",adEntity?.id!!, 0,schemeUrl.toString())
                } catch (e: Exception) {
                    // tracking failures are ignored
                }
            }
            R.id.btn_close -> {
                // Closing sends its own click event, under ad_dialog_close_btn, separate from the
                // ad tap.
                dismiss()
                try {
                    TrackLog.sendClick(TrackLog.Pagers.PAGE_HOME, TrackLog.Pagers.Home.ad_dialog_close_btn, "0",adEntity?.id!!, 0,schemeUrl.toString())
                } catch (e: Exception) {
                    // tracking failures are ignored
                }
            }
        }
    }
}
