/*
 * Shows a non-cancelable progress dialog while a file is downloaded from a URL into the external
 * cache directory, then opens the finished file through an intent. onCreate starts the download,
 * and each progress callback posts a Message whose what field is the percentage to
 * downloadProgressHandler. The handler moves the bar and, at exactly 100, dismisses the dialog and
 * may finish the host activity. The back key shows a confirmation AlertDialog whose cancel button
 * closes both dialogs and cancels the download. Only the url constructor sets mDownloadUrl, and
 * onCreate dereferences it with !!, so the dialog must be built with that constructor before being
 * shown.
 */
package com.js.uangcash.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import cn.bingoogolapple.progressbar.BGAProgressBar

import com.blankj.utilcode.util.FileUtils
import com.download.library.DownloadImpl
import com.download.library.DownloadListenerAdapter
import com.download.library.Extra
import com.js.uangcash.Constant
import com.js.uangcash.R
import com.just.agentweb.AgentWebUtils
import com.just.agentweb.LogUtils

import java.io.File

class DownloadDialog : Dialog {

    private var mContext: Context? = null

    /**
     * When true and mContext is an AppCompatActivity, that activity is finished once progress
     * reaches 100.
     */
    var mFinishPage: Boolean = false
    private var mDownloadUrl: String? = null
    private var progressBar: BGAProgressBar? = null

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        mContext = context
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    ) {
        mContext = context
    }


    /**
     * The only constructor that gives onCreate a URL to download.
     */
    constructor(context: Context, url: String, finishedPager: Boolean) : super(context) {
        mContext = context
        mDownloadUrl = url
        mFinishPage = finishedPager
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_download_dialog)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        progressBar = findViewById(R.id.progressBar)
        // Back is consumed by returning true, so the dialog stays open until the user confirms
        // cancellation in mAlertDialog; other keys fall through.
        setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showCancelConfirmDialog()
                true
            } else {
                false
            }
        }
        // FileUtils takes the part after the last separator, so ".../pkg/app.apk" yields
        // "app.apk".
        val fileName = FileUtils.getFileName(mDownloadUrl)
        Log.i(Constant.TAG, "fileName:$fileName")
        mApkFile = File(Constant.CONTEXT?.externalCacheDir, fileName)
        DownloadImpl.getInstance().with(context)
            .target(mApkFile)
            .setUniquePath(false)
            .setForceDownload(true)
            .url(mDownloadUrl!!)
            .enqueue(object : DownloadListenerAdapter() {
                override fun onStart(
                    url: String, userAgent: String?, contentDisposition: String?,
                    mimetype: String, contentLength: Long, extra: Extra
                ) {
                    super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra)
                    Log.i(Constant.TAG, " minetype:$mimetype,url:$url")
                }

                override fun onProgress(url: String, downloaded: Long, length: Long, usedTime: Long) {
                    super.onProgress(url, downloaded, length, usedTime)
                    // Float division keeps the fraction before scaling: 512 of 2048 bytes gives
                    // 0.25 * 100 = 25.
                    val progress = (downloaded.toFloat() / length * 100).toInt()
                    Log.i(Constant.TAG, " progress:$progress url:$url")
                    val message = Message.obtain()
                    // Only what is read by the handler; obj is not used there.
                    message.what = progress
                    message.obj = "AAAA"
                    // The handler was created on the thread that built the dialog, so the UI
                    // update runs on that thread's looper.
                    downloadProgressHandler.sendMessage(message)
                }

                // the result message tells whether the download succeeded
                override fun onResult(throwable: Throwable, path: Uri, url: String, extra: Extra): Boolean {
                    Log.i(Constant.TAG, " path:$path url:$url length:${File(path.path).length()}")
                    Log.i(Constant.TAG, " throwable:${throwable.message}")
                    // Success is recognized only by this text in the throwable's message; any
                    // other message, or a null one, leaves the dialog open.
                    throwable.message?.let {
                        if (it.contains("Download successful")) {
                            // closes the dialog also when no length came for the progress to reach 100
                            downloadProgressHandler.sendEmptyMessage(100)
                            openFile(File(path.path))
                        }
                    }
                    return true
                }
            })
    }

    /**
     * Handler() with no looper binds to the looper of the thread running this field initializer.
     */
    @SuppressLint("HandlerLeak")
    internal var downloadProgressHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (progressBar != null) {
                // Every message updates the bar, including the forced 100 sent from onResult.
                progressBar!!.progress = msg!!.what
            }
            // Only a value of exactly 100 closes the dialog; a computed progress above 100 does
            // not.
            if (msg != null && msg.what == 100) {
                try {
                    this@DownloadDialog.dismiss()
                    if (mFinishPage && mContext is AppCompatActivity) {
                        (mContext as AppCompatActivity).finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Assigned in onCreate as the download target.
     */
    private var mApkFile: File? = null

    fun openFile(file: File) {
        // A null intent means the file cannot be opened, and nothing happens.
        val installIntent = AgentWebUtils.getCommonFileIntentCompat(mContext, file)

        if (installIntent != null) {
            try {
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
                // that is not an Activity.
                if (mContext !is Activity) {
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mContext?.startActivity(installIntent)
            } catch (e: Throwable) {
                // Launch failures are swallowed and printed only when AgentWeb logging is in debug
                // mode.
                if (LogUtils.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Built once during construction and reused for every back press.
     */
    internal var mAlertDialog: AlertDialog? = AlertDialog.Builder(context)
        .setTitle(R.string.dialog_txt_download_title)
        .setMessage(R.string.dialog_txt_download_message)
        .setNegativeButton(R.string.dialog_txt_download_btn_cancel) { dialog, which ->
            dialog.dismiss()
            // This dismiss refers to the DownloadDialog itself, not the alert.
            dismiss()
            // The download is cancelled by the same URL that was enqueued.
            DownloadImpl.getInstance().cancel(mDownloadUrl)
        }
        .setPositiveButton(R.string.dialog_txt_download_btn_submit) { dialog, which ->
            dialog.dismiss()
        }.create()

    fun showCancelConfirmDialog() {
        mAlertDialog?.let { alert ->
            if (!alert.isShowing) {
                alert.show()
            }
        }
    }
}
