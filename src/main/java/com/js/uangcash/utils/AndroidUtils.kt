package com.js.uangcash.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.PhoneUtils
import com.google.gson.Gson
import com.js.uangcash.Constant
import com.js.uangcash.service.InfoUploadService

object AndroidUtils {

    /**
     * Google Play 包名常量
     */
    private const val GOOGLE_PLAY = "com.android.vending"

    /**
     * 获取Google Play 商店
     *
     * @param context Context
     * @param appPkg String 包名
     */
    fun openGooglePlay(context: Context, appPkg: String) {
        try {
            if (appPkg.isEmpty()) {
                return
            }

            // Opens the store app directly. If it is missing, startActivity throws and the web
            // page fallback below is used.
            val uri = Uri.parse("market://details?id=$appPkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage(GOOGLE_PLAY)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // This fallback has no try and no NEW_TASK flag, so it can throw from a non-activity
            // context.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$appPkg")))
        }
    }

    fun startApp(context: Context, packageName: String) {
        // The launch intent is null when the package is not installed or has no launcher entry;
        // nothing starts in that case.
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        intent?.let { context.startActivity(it) }
    }

    /**
     * 获取设备ID
     * @return String
     */
    @SuppressLint("MissingPermission")
    fun getDeviceId(): String {
        // The prefix shows the source of the id. AA means a telephony id, and BB means an MD5 hash
        // of build fields.
        var deviceId = ""

        /**
         * 捕捉权限异常
         */
        try {
            // Without the phone state permission this throws. The id stays empty and the
            // build-field fallback is used.
            deviceId = PhoneUtils.getDeviceId()
            if (deviceId.isBlank()) {
                deviceId = ""
            } else {
                deviceId = "AA$deviceId"
            }
        } catch (e: Exception) {
            Log.e(Constant.TAG, "MissingPermission PHONE STATE")
        }

        if (deviceId.isBlank()) {
            // All build fields and the Android ID are joined with "|", so the hash stays the same
            // for a device until one of them changes.
            val build =
                    Build.ID + "|" + Build.DISPLAY + "|" + Build.PRODUCT + "|" + Build.DEVICE + "|" +
                            Build.BOARD + "|" + Build.MANUFACTURER + "|" + Build.BRAND + "|" +
                            Build.MODEL + "|" + Build.BOOTLOADER + "|" + Build.HARDWARE + "|" +
                            Build.TYPE + "|" + Build.TAGS + "|" + Build.FINGERPRINT + "|" + Build.HOST + "|" +
                            Build.USER + "|" + DeviceUtils.getAndroidID()

            Log.i(Constant.TAG, "deviceId none encode:$build")
            deviceId = EncryptUtils.encryptMD5ToString(build)
            deviceId = "BB$deviceId"
            Log.i(Constant.TAG, "deviceId encode:$deviceId")
        }
        Log.i(Constant.TAG, "deviceId:$deviceId")
        return deviceId
    }

    private var ABIs = ""

    /**
     * The ABI list is serialised to JSON once and cached for the life of the process.
     */
    private fun getABIs(): String {
        if (ABIs.isBlank()) {
            ABIs = Gson().toJson(DeviceUtils.getABIs())
        }
        return ABIs
    }

    fun startUploadService(context: Context) {
        // The application context is used so the service is not tied to the caller's lifetime.
        val intent = Intent(context.applicationContext, InfoUploadService::class.java)
        context.applicationContext.startService(intent)
    }
}
