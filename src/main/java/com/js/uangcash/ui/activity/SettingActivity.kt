package com.js.uangcash.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Button

import com.js.uangcash.R
import com.js.uangcash.cash.JsCacheUtil
import com.js.uangcash.helper.TrackLog

class SettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setTitle(R.string.screen_setting_title)

        // Log out is offered only while a user is logged in.
        val btnLogout = findViewById<Button>(R.id.btn_logout)
        btnLogout.visibility = if (JsCacheUtil.isLogin()) View.VISIBLE else View.GONE
        btnLogout.setOnClickListener {
            JsCacheUtil.loginOut(this)
        }

        TrackLog.sendPager(TrackLog.Pagers.PAGE_SETTING)
    }
}
