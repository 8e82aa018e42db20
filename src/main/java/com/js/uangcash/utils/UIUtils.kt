package com.js.uangcash.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.js.uangcash.Constant

/**
 * Short toasts through the application context. Calls from other threads (network callbacks) are
 * posted to the main thread.
 */
@SuppressLint("StaticFieldLeak")
object UIUtils {

    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun toast(text: String?) {
        val context = context ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Shown only in debug builds (Constant.DEBUG).
     */
    @JvmStatic
    fun toastDebug(text: String?) {
        if (Constant.DEBUG) {
            toast(text)
        }
    }
}
