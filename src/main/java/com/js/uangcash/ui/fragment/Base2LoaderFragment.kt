/*
 * Gives loader-backed fragments a shared screen flow. The subclass layout is inflated and an
 * optional content container is wrapped in a PageLayout that shows loading. Each load shows a
 * progress dialog in onPrepare, which onLoadSuccess and onLoadFailure hide again. A 401 failure
 * starts the Facebook code flow: the code is exchanged through AppManager.API, the returned user
 * is stored with JsCacheUtil, and the fragment then prepares and refreshes its load.
 */
package com.js.uangcash.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.telrorix.fb.FB
import com.telrorix.fb.FBAccountKitCallback
import com.js.uangcash.AppManager
import com.js.uangcash.R
import com.js.uangcash.cash.JsCacheUtil
import com.js.uangcash.dialog.DialogManager
import com.js.uangcash.entity.UserData
import com.js.uangcash.net.HttpCallbackT
import com.js.uangcash.utils.ActivityUtils

import dice.widget.pagelayout.PageLayout

import bradavo.ui.fragment.base.LoaderFragment

import retrofit2.Call
import retrofit2.Response

abstract class Base2LoaderFragment<D> : LoaderFragment<D>() {

    /**
     * Null when the inflated layout has no pager_layout_content view or the builder threw, so
     * every use of it is null-safe.
     */
    var mPageLayout: PageLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layout(), container, false)
    }

    abstract fun layout(): Int

    /**
     * The page layout is built before super.onViewCreated runs, so it already shows loading when
     * the base class continues its view setup.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            view.findViewById<ViewGroup>(R.id.pager_layout_content)?.let {
                mPageLayout = PageLayout.Builder(context)
                        .initPage(it)
                        .create()
                mPageLayout?.showLoading()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onPrepare() {
        // Throws when the fragment is detached, so a load is not prepared without a context.
        context?.let { DialogManager.showProgressDialog(it) } ?: throw NullPointerException()
    }

    override fun onLoadSuccess(code: Int) {
        super.onLoadSuccess(code)
        mPageLayout?.hide()
        DialogManager.hideDialog()
    }

    override fun onLoadFailure(code: Int, message: String) {
        super.onLoadFailure(code, message)
        DialogManager.hideDialog()
        mPageLayout?.showError()
        // Only a 401 starts a new login; any other code leaves the error page showing.
        if (code == 401) {
            login()
        }
    }

    protected fun login() {
        startFacebook()
    }

    protected fun startFacebook() {
        // Only a returned code is acted on; the token, cancel and error callbacks do nothing, so a
        // cancelled login leaves the error page as it is.
        FB(this).execute(FB.ResponseType.CODE)
                .getCurrentResult(object : FBAccountKitCallback {
                    override fun onCodeSuccess(code: String) {
                        facebookLogin(code)
                    }

                    override fun onTokenSuccess(phone: String) {

                    }

                    override fun onCanclled() {
                    }

                    override fun onError(msg: String) {
                    }
                })
    }

    fun facebookLogin(code: String) {
        context?.let { DialogManager.showProgressDialog(it) } ?: throw NullPointerException()
        AppManager.API.facebookLogin(code).enqueue(object : HttpCallbackT<UserData>() {
            override fun onHttpResponse(call: Call<UserData>?, response: Response<UserData>?) {
                JsCacheUtil.login(response?.body())
                // A reply that comes after the fragment has left its screen only keeps the login.
                if (context == null) return
                // onPrepare shows the dialog again before the reload, because the load's success
                // or failure callback is what hides it.
                onPrepare()
                refresh()
            }

            override fun onHttpFailure(call: Call<UserData>?, t: Throwable?) {
                super.onHttpFailure(call, t)
                // A failed exchange starts the Facebook flow again instead of surfacing an error.
                login()
            }
        })
    }

    open fun openMain() {
        ActivityUtils.openTabActivity(context ?: throw NullPointerException())
    }
}
