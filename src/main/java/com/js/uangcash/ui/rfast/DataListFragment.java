/*
 * Variant of the paged-list base for adapters whose holders are BaseViewHolder, with a login
 * dialog in front of the account step. It shows a progress dialog when the view is created, hides
 * it in onDisplay or onLoadFailure, and switches the optional PageLayout between empty, error and
 * hidden. A 401 failure opens LoginAndRegDialog, and either choice runs startFacebook, whose code
 * goes to facebookLogin, which stores the user and then calls onPrepare and refresh. No
 * scroll-driven paging is set up here.
 */
package com.js.uangcash.ui.rfast;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telrorix.fb.FB;
import com.telrorix.fb.FBAccountKitCallback;
import com.js.uangcash.AppManager;
import com.js.uangcash.MainActivity;
import com.js.uangcash.R;
import com.js.uangcash.cash.JsCacheUtil;
import com.js.uangcash.dialog.DialogManager;
import com.js.uangcash.dialog.LoginAndRegDialog;
import com.js.uangcash.entity.UserData;
import com.js.uangcash.net.HttpCallbackT;
import com.js.uangcash.utils.ActivityUtils;

import dice.widget.pagelayout.PageLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Response;

public abstract class DataListFragment<D, T, VH extends BaseViewHolder> extends ListFragment<D, T, VH> {
    /**
     * Exists only when the layout holds a view with id pager_layout_content and is null otherwise.
     */
    public PageLayout mPageLayout;
    public int pagerSize = 10;

    /**
     * Emptied on each refresh, after super.refresh() has run.
     */
    public List<T> data = new ArrayList<>();

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DialogManager.showProgressDialog(getContext());
        View pageContent = view.findViewById(R.id.pager_layout_content);
        if (pageContent != null) {
            mPageLayout = new PageLayout.Builder(getContext())
                    .initPage(pageContent)
                    .create();
        }
    }

    @NotNull
    @Override
    protected RecyclerView.LayoutManager onCreateLayoutManager(@NotNull Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    protected void onLoadFailure(int code, @NotNull String message) {
        super.onLoadFailure(code, message);
        DialogManager.hideDialog();
        // Header views count toward getItemCount, so the error page appears when only headers
        // remain, e.g. 1 header and no rows gives 1 <= 1.
        if (adapter.getItemCount() <= adapter.getHeaderLayoutCount()) {
            if (mPageLayout != null) {
                mPageLayout.showError();
            }
        }
        // Unauthorized: the login dialog is shown so the user can sign in again.
        if (code == 401) {
            login();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void onDisplay(@NotNull D data) {
        super.onDisplay(data);
        DialogManager.hideDialog();
        if (mPageLayout != null) {
            // Here the empty page shows only when the adapter reports no items at all; otherwise
            // the status page is hidden.
            if (adapter.getItemCount() <= 0) {
                mPageLayout.showEmpty();
            } else {
                mPageLayout.hide();
            }
        }
    }

    @Override
    protected void onLoadSuccess(int code) {
        super.onLoadSuccess(code);
    }

    @Override
    protected void refresh() {
        super.refresh();
        data.clear();
    }

    protected String getFormat(int res, String s) {
        // Reads the pattern through the fragment's own getResources() and fills it with s, so the
        // fragment must be attached.
        return String.format(getResources().getString(res), s);
    }


    protected void login() {
        // Both dialog actions lead to the same startFacebook flow; the dialog uses the
        // R.style.dialog theme.
        new LoginAndRegDialog(getContext(), R.style.dialog, new LoginAndRegDialog.LoginDialogClickListener() {
            @Override
            public void onLogin() {
               startFacebook();
            }

            @Override
            public void onReg() {
                startFacebook();
            }
        }).show();
    }

    protected void startFacebook(){
        // Only onCodeSuccess acts, passing the code to facebookLogin; the token, cancel and error
        // callbacks are empty, so cancelling ends the flow without prompting again.
        new FB(this).execute(FB.ResponseType.CODE).getCurrentResult(new FBAccountKitCallback() {
            @Override
            public void onTokenSuccess(String token) {

            }

            @Override
            public void onCodeSuccess(String accessCode) {
                facebookLogin(accessCode);
            }

            @Override
            public void onCanclled() {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    protected void facebookLogin(String access) {
        DialogManager.showProgressDialog(getContext());
        AppManager.API.facebookLogin(access).enqueue(new HttpCallbackT<UserData>() {
            @Override
            public void onHttpResponse(Call<UserData> call, Response<UserData> response) {
                // The user from the body is saved through JsCacheUtil before onPrepare and refresh
                // run, so the reload happens after the user is stored.
                JsCacheUtil.INSTANCE.login(response.body());
                onPrepare();
                refresh();
            }

            @Override
            public void onHttpFailure(Call<UserData> call, Throwable t) {
                super.onHttpFailure(call, t);
                // A failed request reopens the login dialog rather than going straight back to
                // startFacebook, so the user chooses again.
                login();
            }
        });
    }

    public void openMain(){
        ActivityUtils.INSTANCE.openPager(getContext(), MainActivity.class, true);
    }
}
