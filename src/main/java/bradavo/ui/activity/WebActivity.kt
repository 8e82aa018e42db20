/*
 * Shows a web page inside an activity: onCreate reads the "url" and "title" intent extras, builds
 * an AgentWeb in the layout's container and loads the url. The lifecycle callbacks and key presses
 * are passed to agentWeb first, so onCreate must have set it before any of them runs.
 */
package bradavo.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.nyssance.bradavo.R
import bradavo.ui.activity.base.BaseActivity

class WebActivity : BaseActivity() {

    protected var url: String = ""
    protected lateinit var agentWeb: AgentWeb
    private val webViewClient = object : WebViewClient() {}
    private val webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            if (this@WebActivity.title == null)
                supportActionBar?.title = title
        }
    }

    override fun onSetContentView(name: String) = setContentView(R.layout.activity_app_bar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra keeps the current value of url.
        url = intent.getStringExtra("url") ?: url
        title = intent.getStringExtra("title")
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById(R.id.container_for_add), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(ContextCompat.getColor(this, R.color.colorAccent))
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(url)

    }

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

    /**
     * AgentWeb gets the key first, and the activity's default handling runs only when AgentWeb
     * does not handle it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?) =
            (agentWeb.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event))
}
