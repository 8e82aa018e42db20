/*
 * Refreshes server-driven state: fetches the notice list asynchronously, caches it, and then
 * starts SendNotificationIntentService to act on it.
 */
package com.js.uangcash

import android.app.Application
import android.content.Intent
import com.js.uangcash.cash.JsCacheUtil
import com.js.uangcash.entity.NoticeEntity
import com.js.uangcash.net.HttpCallbackT
import com.js.uangcash.service.SendNotificationIntentService
import retrofit2.Call
import retrofit2.Response

/**
 * 重新初始化
 */
object ReInit {

    fun init(application: Application) {
        pullNotices(application)
    }

    private fun pullNotices(application: Application) {
        AppManager.API.pullNotices().enqueue(object : HttpCallbackT<ArrayList<NoticeEntity>>(){
            override fun onHttpResponse(call: Call<ArrayList<NoticeEntity>>?, response: Response<ArrayList<NoticeEntity>>?) {
                // Saving comes before starting the service, so the service can read the fresh
                // notices from the cache.
                JsCacheUtil.saveNotice(response?.body()!!)
                application.startService(Intent(application.applicationContext, SendNotificationIntentService::class.java))
            }
        })

    }

}
