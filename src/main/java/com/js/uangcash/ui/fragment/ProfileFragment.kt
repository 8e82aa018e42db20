/*
 * Shows the profile screen and routes its menu clicks. Base2LoaderFragment loads user info through
 * the call that onPrepare builds from the cached uid. On success, onDisplay caches the user and
 * updates the header. On failure, the header is filled from whatever user is already cached. Menu
 * clicks need a login, and logged-out users are sent to login().
 */
package com.js.uangcash.ui.fragment

import android.os.Bundle
import android.view.View

import com.js.uangcash.AppManager
import com.js.uangcash.R
import com.js.uangcash.cash.JsCacheUtil
import com.js.uangcash.dialog.DialogManager
import com.js.uangcash.entity.UserData
import com.js.uangcash.helper.TrackLog
import com.js.uangcash.ui.activity.ContainerActivity
import com.js.uangcash.ui.activity.SettingActivity
import com.js.uangcash.utils.ActivityUtils

import kotlinx.android.synthetic.main.fragment_profile.*

class ProfileFragment : Base2LoaderFragment<UserData>(), View.OnClickListener {

    lateinit var user: UserData

    // ll_login_area gets no click listener here and has no branch in onClick, so a logged-in click
    // on it does nothing.
    var menus: Array<Int> = arrayOf(R.id.menu_down_his, R.id.menu_about, R.id.menu_setting, R.id.ll_login_area)

    override fun openMain() {

    }

    override fun onClick(v: View?) {
        // Throws on a null view.
        if (v!!.id in menus) {
            if (!JsCacheUtil.isLogin()) {
                login()
            } else {
                when (v.id) {
                    R.id.menu_down_his -> {
                        ActivityUtils.openPager(context!!, ContainerActivity.PAGER_LIST_TRACK_DOWNLOAD)
                    }
                    R.id.menu_setting -> {
                        ActivityUtils.openPager(context!!, SettingActivity::class.java, false)
                    }
                    R.id.menu_about -> {
                        // The link comes from the cached user and is null when no user is cached.
                        ActivityUtils.openLink(context!!, JsCacheUtil.getUser()?.about_link, getString(R.string.txt_profile_about))
                    }
                }
            }
        }
    }

    override fun onDisplay(data: UserData) {
        user = data
        JsCacheUtil.saveUser(data)
        onRefreshData()
        TrackLog.sendPager(TrackLog.Pagers.PAGE_PROFILE)
    }

    // Reads the cached user rather than the loaded data, so it works after a failed load too.
    // Logged out, the header shows the login prompt and opens login when clicked; logged in, the
    // header's click listener is cleared. Exceptions, for example before the views exist, are
    // swallowed.
    private fun onRefreshData() {
        try {
            val user = JsCacheUtil.getUser()
            if (user == null) {
                tv_name.text = getText(R.string.txt_profile_login)
                profile_header_layout.setOnClickListener { login() }
            } else {
                tv_name.text = user.display_name
                profile_header_layout.setOnClickListener(null)
            }
        } catch (e: java.lang.Exception) {
        }

    }

    override fun onPrepare() {
        super.onPrepare()
        call = AppManager.API.userInfo(JsCacheUtil.uId)
    }


    // The cached header stays visible instead of the page layout.
    override fun onLoadFailure(code: Int, message: String) {
        DialogManager.hideDialog()
        onRefreshData()
        mPageLayout?.hide()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        menu_down_his.setOnClickListener(this)
        menu_about.setOnClickListener(this)
        menu_setting.setOnClickListener(this)
    }

    override fun layout(): Int = R.layout.fragment_profile

    // Returns false for every action.
    override fun onPerform(action: Int): Boolean = false
}
