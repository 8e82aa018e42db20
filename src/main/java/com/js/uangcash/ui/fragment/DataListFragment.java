/*
 * Base for list screens that wraps a list loader with a progress dialog, an optional status page
 * and a re-login path. The progress dialog opens when the view is created and is hidden by
 * onDisplay or onLoadFailure, which also decide whether the PageLayout shows the empty page, the
 * error page or nothing. Reaching the bottom of the list asks for the next page only when a
 * subclass returns true from isMultPage. A 401 failure leads through login to facebookLogin, which
 * stores the returned user and then calls onPrepare and refresh.
 */
package com.js.uangcash.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrorix.fb.FB;
import com.telrorix.fb.FBAccountKitCallback;
import com.js.uangcash.AppManager;
import com.js.uangcash.R;
import com.js.uangcash.cash.JsCacheUtil;
import com.js.uangcash.dialog.DialogManager;
import com.js.uangcash.entity.UserData;
import com.js.uangcash.net.HttpCallbackT;

import dice.widget.pagelayout.PageLayout;

import bradavo.ui.fragment.base.ListFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Response;

public abstract class DataListFragment<D, T, VH extends RecyclerView.ViewHolder> extends ListFragment<D, T, VH> {
    /**
     * Built only when the layout holds a view with id pager_layout_content and null otherwise, so
     * every use checks it first.
     */
    public PageLayout mPageLayout;
    /**
     * Returned by hasNext; the bottom-of-list scroll handler sets it to true again before each
     * loadMore call.
     */
    public boolean hasNext = true;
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
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down, so this
                // fires at the bottom. The offset and last index come from the item count, e.g. 20
                // items gives loadMore(20, 19).
                if (!listView.canScrollVertically(1)) {
                    // Lists that keep the default false from isMultPage never ask for more pages
                    // from scrolling.
                    if (isMultPage()){
                        hasNext = true;
                        loadMore(adapter.getItemCount(), adapter.getItemCount()-1);
                    }
                }
                if (!listView.canScrollVertically(-1)) {

                }
            }
        });
    }

    public boolean isMultPage() {
        return false;
    }

    @NotNull
    @Override
    protected RecyclerView.LayoutManager onCreateLayoutManager(@NotNull Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    protected boolean hasNext() {
        return hasNext;
    }

    @Override
    protected void onLoadFailure(int code, @NotNull String message) {
        super.onLoadFailure(code, message);
        DialogManager.hideDialog();
        // The error page replaces the list only when nothing is shown; when rows are already
        // loaded, a failed next page leaves them visible.
        if (adapter.getItemCount() <= 0) {
            if (mPageLayout != null) {
                mPageLayout.showError();
            }
        }
        // Unauthorized: ask the user to log in again
        if (code == 401){
            login();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied again on every resume; setSystemUiVisibility replaces the whole flag set with
        // this single light-status-bar flag.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void onDisplay(@NotNull D data) {
        super.onDisplay(data);
        DialogManager.hideDialog();
        if (mPageLayout != null) {
            // No rows shows the empty page, and any rows hide the status page so the list itself
            // is visible.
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

    /**
     * Loads the string resource res as a format pattern and fills it with s; the fragment must be
     * attached, because getActivity() is dereferenced.
     */
    protected String getFormat(int res, String s){
        return String.format(getActivity().getResources().getString(res), s);
    }


    protected void login() {
        // Only the CODE result is acted on: onCodeSuccess hands the code to facebookLogin, while
        // the token, cancel and error callbacks are empty, so cancelling leaves the screen as it
        // is.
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
                // The response body is stored as the logged-in user before onPrepare and refresh
                // run in that order.
                JsCacheUtil.INSTANCE.login(response.body());
                onPrepare();
                refresh();
            }

            @Override
            public void onHttpFailure(Call<UserData> call, Throwable t) {
                // Every failure starts login again, so the prompt repeats until a login succeeds
                // or the user cancels it.
                super.onHttpFailure(call, t);
                login();
            }
        });
    }
}
