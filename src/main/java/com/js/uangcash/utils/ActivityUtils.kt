package com.js.uangcash.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.StringUtils
import com.js.uangcash.TabActivity
import com.js.uangcash.ui.activity.BaseActivity
import com.js.uangcash.ui.activity.ContainerActivity
import com.js.uangcash.ui.activity.DetailsActivity
import com.js.uangcash.ui.activity.SoftLoginActivity
import com.js.uangcash.ui.activity.WebActivity

import java.io.Serializable

object ActivityUtils {

    /**
     * Extra key under which openPager(context, pagerCode, serializable) stores its optional
     * object.
     */
    const val PARAMS_NAME_OBJ = "obj"

    /**
     * 打开页面
     * @param context Context
     * @param activity Class<out BaseActivity>
     */
    fun openPager(context: Context, activity: Class<out BaseActivity>, finish: Boolean) {
        // If finish is true and context is not an AppCompatActivity, the cast fails after the page
        // has already started; the exception is caught and the caller stays open.
        try {
            val intent = Intent(context, activity)
            context.startActivity(intent)
            if (finish) {
                (context as AppCompatActivity).finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打开页面
     * @param context Context
     * @param pagerCode Int
     */
    fun openPager(context: Context, pagerCode: Int) {
        // Opens the container page with no extra object.
        openPager(context, pagerCode, null)
    }

    /**
     * 打开容器页面
     * @param context Context
     * @param pagerCode Int
     * @param serializable Serializable?
     */
    fun openPager(context: Context, pagerCode: Int, serializable: Serializable?) {
        val intent = Intent(context, ContainerActivity::class.java)
        // ContainerActivity reads this code to choose which page to show.
        intent.putExtra(ContainerActivity.PARAMS_PAGER_CODE, pagerCode)
        // A null object adds no extra, so the receiver must handle the key being absent.
        serializable?.let { intent.putExtra(PARAMS_NAME_OBJ, serializable) }
        context.startActivity(intent)
    }

    /**
     * 打开首页
     * @param context Context
     */
    fun openTabActivity(context: Context) {
        // Any failure here is only printed, never rethrown.
        try {
            (context as AppCompatActivity).finish()
            val intent = Intent(context, TabActivity::class.java)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打开登录页面
     * @param context Context
     */
    fun openLoginActivity(context: Context) {
        // The caller stays open underneath the login page.
        openLoginActivity(context, false)
    }

    fun openLoginActivity(context: Context, finish: Boolean) {
        try {
            val intent = Intent(context, SoftLoginActivity::class.java)
            context.startActivity(intent)
            if (finish) {
                (context as AppCompatActivity).finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打开内置浏览器
     * @param context Context
     * @param link String
     * @param title String?
     */
    fun openLink(context: Context, link: String?, title: String?) {
        try {
            // Null, empty or whitespace-only links open nothing.
            if (link.isNullOrBlank()) {
                return
            }

            val intent = Intent(context, WebActivity::class.java)
            // The title extra is left out when the title is null or empty, so WebActivity must
            // handle the key being absent.
            if (!StringUtils.isEmpty(title)) {
                intent.putExtra("title", title)
            }
            intent.putExtra("url", link)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打开外部浏览器
     * @param context Context
     * @param url String
     */
    fun openBrowser(context: Context, url: String) {
        // Unlike openLink, a whitespace-only url passes this check; it then fails the prefix test
        // below.
        if (StringUtils.isEmpty(url)) {
            return
        }

        // The prefix test accepts both http and https. Other schemes are silently ignored, and
        // nothing here catches a start failure.
        if (url.startsWith("http")) {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)

            context.startActivity(intent)
        }
    }

    /**
     * 打开详情
     * @param context Context
     * @param content String
     * @param name String
     */
    fun openDetail(context: Context, content: String, name: String) {
        try {
            val intent = Intent(context, DetailsActivity::class.java)
            // The title extra is set only for a non-empty name; content is always passed, even
            // when empty.
            if (!StringUtils.isEmpty(name)) {
                intent.putExtra("title", name)
            }
            intent.putExtra("content", content)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
