/*
 * Shows the app's two dialogs: the version-update dialog, attached to the given fragment manager
 * under a fixed tag, and the home ad dialog. The ad dialog is skipped when the context, image or
 * ad is missing, or when JsCacheUtil says the home ad is not to be shown.
 */
package com.js.uangcash.utils

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.js.uangcash.R
import com.js.uangcash.cash.JsCacheUtil
import com.js.uangcash.dialog.HomeAdDialog
import com.js.uangcash.dialog.UpdateDialog
import com.js.uangcash.entity.AdEntity
import com.js.uangcash.entity.Home

object DialogHelper {

    private const val TAG_UPDATE_DIALOG = "update_dialog"

    /**
     * 版本更新弹窗
     */
    fun showUpdateDialog(version: Home.Version, fragmentManager: FragmentManager, listener: UpdateDialog.UploadListener) {
        val dialog = UpdateDialog()
        dialog.setVersion(version)
        dialog.setUploadListener(listener)
        // The fixed tag lets the fragment manager find this dialog again by name.
        dialog.show(fragmentManager, TAG_UPDATE_DIALOG)
    }

    /**
     * 首页广告弹窗, at most once a day. The day is only used up when there is an ad to show.
     */
    fun showAdDialog(context: Context?, image: String?, ad: AdEntity?) {
        if (context == null || image.isNullOrBlank() || ad == null) {
            return
        }
        if (!JsCacheUtil.isShowHomeAd()) {
            return
        }
        HomeAdDialog(context, image, ad, R.style.dialog).show()
    }
}
