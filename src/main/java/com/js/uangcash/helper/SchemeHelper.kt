package com.js.uangcash.helper

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import com.js.uangcash.Constant
import com.js.uangcash.TabActivity
import com.js.uangcash.dialog.DownloadDialog
import com.js.uangcash.ui.activity.WebActivity
import com.js.uangcash.utils.ActivityUtils
import com.js.uangcash.utils.AndroidUtils
import com.orhanobut.logger.Logger

/**
 * Opens a link where it belongs: store links in Google Play, .apk links in the download dialog,
 * `<Constant.SCHEME>://home|product_list|me` in the tab screen, other web links in WebActivity.
 * Blank and unknown links do nothing. source is the tracking source of the click.
 */
object SchemeHelper {

    private const val HOST_HOME = "home"
    private const val HOST_PRODUCT_LIST = "product_list"
    private const val HOST_ME = "me"

    /** Read when used, because Constant.SCHEME is set at start. */
    val SCHEME_PRODUCTS_LIST: String
        get() = "${Constant.SCHEME}://$HOST_PRODUCT_LIST"

    fun scheme(context: Context?, url: String?, source: String) {
        scheme(context, url, null, false, source)
    }

    /**
     * @param dismissListener told when the download dialog of an .apk link closes
     * @param finishPage the download dialog closes the page when the download is done
     */
    fun scheme(
        context: Context?,
        url: String?,
        dismissListener: DialogInterface.OnDismissListener?,
        finishPage: Boolean,
        source: String
    ) {
        if (context == null || url.isNullOrBlank()) {
            return
        }
        Logger.d("scheme url:$url source:$source")
        val uri = Uri.parse(url.trim())
        val storeId = getStoreId(uri)
        when {
            storeId != null -> AndroidUtils.openGooglePlay(context, storeId)
            isApk(uri) -> {
                val dialog = DownloadDialog(context, url.trim(), finishPage)
                dialog.setOnDismissListener(dismissListener)
                dialog.show()
            }
            isTab(uri) -> {
                val intent = Intent(context, TabActivity::class.java)
                intent.data = uri
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
            isWeb(uri) -> ActivityUtils.openLink(context, url.trim(), null)
        }
    }

    /**
     * The intent the link would start, for a notification: tab screen with the link as data,
     * WebActivity with "url", or ACTION_VIEW for store and .apk links. Blank or unknown links open
     * the tab screen.
     */
    fun getSchemePendingIntent(context: Context, url: String?, source: String): Intent {
        Logger.d("scheme intent url:$url source:$source")
        val intent: Intent
        if (url.isNullOrBlank()) {
            intent = Intent(context, TabActivity::class.java)
        } else {
            val uri = Uri.parse(url.trim())
            if (getStoreId(uri) != null || isApk(uri)) {
                intent = Intent(Intent.ACTION_VIEW, uri)
            } else if (isTab(uri)) {
                intent = Intent(context, TabActivity::class.java)
                intent.data = uri
            } else if (isWeb(uri)) {
                intent = Intent(context, WebActivity::class.java)
                intent.putExtra("url", url.trim())
            } else {
                intent = Intent(context, TabActivity::class.java)
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * The package of market://details?id=… and http(s)://play.google.com/store/apps/details?id=…,
     * null for any other link.
     */
    private fun getStoreId(uri: Uri): String? {
        val isStore = ("market".equals(uri.scheme, true) && "details".equals(uri.host, true)) ||
                (isWeb(uri) && "play.google.com".equals(uri.host, true) && uri.path == "/store/apps/details")
        if (!isStore) {
            return null
        }
        val id = uri.getQueryParameter("id")
        return if (id.isNullOrBlank()) null else id
    }

    private fun isApk(uri: Uri): Boolean = uri.path?.endsWith(".apk", true) == true

    private fun isTab(uri: Uri): Boolean =
        Constant.SCHEME.isNotBlank() && Constant.SCHEME.equals(uri.scheme, true) &&
                (uri.host == HOST_HOME || uri.host == HOST_PRODUCT_LIST || uri.host == HOST_ME)

    private fun isWeb(uri: Uri): Boolean = "http".equals(uri.scheme, true) || "https".equals(uri.scheme, true)
}
