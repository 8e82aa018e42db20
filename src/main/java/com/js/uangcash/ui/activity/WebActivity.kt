/*
 * Shows a web page in an app-bar layout through AgentWeb and handles files the page starts
 * downloading. onCreate picks the URL from the intent and builds the AgentWeb instance, wiring in
 * the chrome client, the web client and a settings object whose downloader sends events to
 * mDownloadListenerAdapter. The adapter tracks the bound downloading service, shows a progress
 * dialog while the service is bound, and closes the activity when a download ends or fails in a
 * known way. Any other failure opens a reusable alert whose button also finishes the activity.
 */
package com.js.uangcash.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.js.uangcash.dialog.DialogManager
import com.js.uangcash.widget.MAbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.WebListenerManager
import com.just.agentweb.download.AgentWebDownloader
import com.just.agentweb.download.DefaultDownloadImpl
import com.just.agentweb.download.DownloadListenerAdapter
import com.just.agentweb.download.DownloadingService
import com.nyssance.bradavo.R
import com.orhanobut.logger.Logger

class WebActivity : BaseActivity() {

    protected lateinit var agentWeb: AgentWeb

    protected var url = ""

    protected val TAG = "WebActivity"

    override fun onSetContentView(name: String) {
        setContentView(R.layout.activity_app_bar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "url" extra leaves the empty default in place.
        url = intent.getStringExtra("url") ?: url
        val title = intent.getStringExtra("title")
        setTitle(title)
        try {
            url =
                intent.data.toString().replaceFirst(intent.data.scheme, "")
                    .replaceFirst(":", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The indicator colour, error page and settings must be given before createAgentWeb. Only
        // go(url) starts loading, so url must be final by this point.
        agentWeb = AgentWeb.with(this)//传入Activity or Fragment
            .setAgentWebParent(findViewById<ViewGroup>(R.id.container_for_add), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator(ContextCompat.getColor(this, R.color.colorPrimaryDark))
            .setAgentWebWebSettings(getSettings())
            .setWebChromeClient(webChromeClient)
            .setWebViewClient(webViewClient)
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他页面时，弹窗质询用户前往其他应用 AskUser
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .interceptUnkownUrl() //拦截找不到相关页面的url
            .createAgentWeb()//创建AgentWeb
            .ready()//设置 WebSettings
            .go(url)
        AgentWebConfig.debug()
        // The double bang assumes the layout from onSetContentView supplies an action bar.
        supportActionBar!!.setBackgroundDrawable(
            ContextCompat.getDrawable(this, com.js.uangcash.R.drawable.drawable_primary_dark)
        )
    }

    /**
     * The web view is resumed, paused and destroyed together with the activity, each time before
     * the superclass call.
     */
    override fun onResume() {
        agentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onPause() {
        agentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        agentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // AgentWeb consumes the key when it handles it, for example Back with page history.
        // Otherwise the activity's default handling runs.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private val webViewClient = object : WebViewClient() {
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            // A page title replaces the bar title only when the "title" extra left the activity
            // title empty.
            if (this@WebActivity.title == null || "" == this@WebActivity.title) {
                supportActionBar?.title = title
            }
        }
    }

    /**
     * Builds the settings object passed to AgentWeb. bindAgentWebSupport must run before
     * setDownloader, because the downloader reads mAgentWeb for its permission interceptor.
     */
    fun getSettings(): IAgentWebSettings<*> {
        return object : MAbsAgentWebSettings() {
            override fun bindAgentWebSupport(agentWeb: AgentWeb) {
                this.mAgentWeb = agentWeb
            }

            override fun setDownloader(
                webView: WebView,
                downloadListener: DownloadListener?
            ): WebListenerManager {

                // The downloadListener passed in is ignored. A DefaultDownloadImpl that reports to
                // mDownloadListenerAdapter is installed instead.
                return super.setDownloader(
                    webView,
                    DefaultDownloadImpl
                        .create(
                            webView.context as Activity,
                            webView,
                            mDownloadListenerAdapter,
                            mDownloadListenerAdapter,
                            this.mAgentWeb!!.permissionInterceptor
                        )
                )
            }// 自定义扩展的下载
        }

    }

    protected var mDownloadListenerAdapter: DownloadListenerAdapter = object : DownloadListenerAdapter() {
        override fun onStart(
            url: String?,
            userAgent: String?,
            contentDisposition: String?,
            mimetype: String?,
            contentLength: Long,
            extra: AgentWebDownloader.Extra
        ): Boolean {
            // Block time is 10 * 60 * 1000 = 600000 ms, ten minutes rather than the 60 s default
            // noted beside it. The download timeout of Long.MAX_VALUE puts no practical cap on
            // total time.
            extra.setOpenBreakPointDownload(true) // 是否开启断点续传
                .setIcon(R.drawable.ic_file_download_black_24dp) //下载通知的icon
                .setConnectTimeOut(30000) //连接最大时长
                .setBlockMaxTime((10 * 60 * 1000).toLong()) // 以8KB位单位，默认60s ，如果60s内无法从网络流中读满8KB数据，则抛出异常
                .setDownloadTimeOut(Long.MAX_VALUE) //下载最大时长
                .setEnableIndicator(true)// 是否开启下载通知
                .setAutoOpen(true) // 是否下载完成就打开
                .setForceDownload(true)
            return false
        }

        override fun onBindService(url: String?, downloadingService: DownloadingService?) {
            super.onBindService(url, downloadingService)
            // Holds the service only while it is bound; onUnbindService clears it again.
            mDownloadingService = downloadingService
            Logger.d("onBindService:$url  DownloadingService:$downloadingService")
            // Dismissing the progress dialog closes the whole activity, not just the download
            // view.
            DialogManager.showProgressDialog(this@WebActivity,
                DialogInterface.OnDismissListener {
                    finish()
                })
        }

        override fun onUnbindService(url: String?, downloadingService: DownloadingService?) {
            super.onUnbindService(url, downloadingService)
            mDownloadingService = null
            Logger.d("onUnbindService:${url!!}")
            // Hides the dialog shown in onBindService once the service unbinds.
            DialogManager.hideDialog()
        }

        override fun onProgress(url: String?, loaded: Long, length: Long, usedTime: Long) {
            // Converts bytes to a whole percentage. Loaded 512 of length 2048 gives 0.25 * 100 =
            // 25.
            val progress = (loaded.toFloat() / length * 100).toInt()
            Log.d(TAG, "onProgress:$progress")
            super.onProgress(url, loaded, length, usedTime)
        }

        override fun onResult(path: String?, url: String?, throwable: Throwable?): Boolean {
            //return true 不会出现下载完成提示
            if (null == throwable) { //下载成功
                Log.d(TAG, "url:$url")
                Log.d(TAG, "path:$path")
                finish()
            } else {//下载失败
                Log.d(TAG, throwable.message)
                when (throwable.message) {
                    "Download failed \uff0c cause:Download successful . " -> {
                        finish()
                        return false
                    }
                    "Download failed \uff0c cause:Shutdown . " -> {
                        finish()
                        return false
                    }
                    else -> showDialog()
                }
            }
            return false
        }
    }

    /**
     * Set and cleared only by the bind and unbind callbacks, so it is non-null only while a
     * download service is bound.
     */
    protected var mDownloadingService: DownloadingService? = null

    /**
     * Created on the first failure and reused by later ones, so repeated failures show the same
     * dialog.
     */
    protected var mAlertDialog: AlertDialog? = null

    internal fun showDialog() {
        if (null == mAlertDialog) {
            mAlertDialog = AlertDialog.Builder(this)
                .setMessage("Download failed!")
                .setTitle("Tips")
                .setPositiveButton("Ok",
                    object : DialogInterface.OnClickListener {
                        // Confirming the alert cancels it and closes the activity, so a failed
                        // download always leaves the screen once the user acknowledges it.
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog?.cancel()
                            finish()
                        }
                    }).create()
        }
        mAlertDialog?.show()

    }
}
