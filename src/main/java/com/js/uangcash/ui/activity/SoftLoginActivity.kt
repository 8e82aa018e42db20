package com.js.uangcash.ui.activity

import android.os.Bundle
import android.view.View

import com.js.uangcash.AppManager
import com.js.uangcash.R
import com.js.uangcash.cash.JsCacheUtil
import com.js.uangcash.dialog.DialogManager
import com.js.uangcash.entity.UserData
import com.js.uangcash.helper.RegBannerGlideCardViewLoader
import com.js.uangcash.net.HttpCallbackT
import com.js.uangcash.utils.ActivityUtils
import com.telrorix.fb.FB
import com.telrorix.fb.FBAccountKitCallback
import com.youth.banner.Banner

import retrofit2.Call
import retrofit2.Response

/**
 * Guide pictures with Facebook login; login or skip both go on to the tab screen.
 */
class SoftLoginActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_soft_login)
        supportActionBar?.hide()

        findViewById<Banner>(R.id.banner).setImageLoader(RegBannerGlideCardViewLoader())
                .isAutoPlay(true)
                .setDelayTime(3000)
                .setImages(listOf(R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3))
                .start()

        findViewById<View>(R.id.btn_login).setOnClickListener(this)
        findViewById<View>(R.id.btn_skip).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_login -> startFacebook()
            R.id.btn_skip -> ActivityUtils.openTabActivity(this)
        }
    }

    /**
     * Only the code result logs in; token, cancel and error leave the page as it is.
     */
    private fun startFacebook() {
        FB(this).execute(FB.ResponseType.CODE)
                .getCurrentResult(object : FBAccountKitCallback {
                    override fun onCodeSuccess(code: String) {
                        facebookLogin(code)
                    }

                    override fun onTokenSuccess(phone: String) {
                    }

                    override fun onCanclled() {
                    }

                    override fun onError(error: String) {
                    }
                })
    }

    private fun facebookLogin(code: String) {
        DialogManager.showProgressDialog(this)
        AppManager.API.facebookLogin(code).enqueue(object : HttpCallbackT<UserData>() {
            override fun onHttpResponse(call: Call<UserData>?, response: Response<UserData>?) {
                JsCacheUtil.login(response?.body())
                ActivityUtils.openTabActivity(this@SoftLoginActivity)
            }
        })
    }
}
