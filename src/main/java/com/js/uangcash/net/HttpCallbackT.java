/*
 * Generic Retrofit callback for any body type. Both outcomes first dismiss the shared
 * DialogManager dialog. A non-null body is logged as JSON and passed to onHttpResponse. An empty
 * body and a transport error both end in onHttpFailure after debug toasts, the former with a
 * Throwable built here, so subclasses handle both through one method.
 */
package com.js.uangcash.net;

import com.google.gson.Gson;
import com.js.uangcash.dialog.DialogManager;
import com.js.uangcash.utils.UIUtils;
import com.orhanobut.logger.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallbackT<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        DialogManager.hideDialog();
        // http code 200
        if (response.body() != null) {
            try {
                // Gson serialization of the body can throw. The fallback logs the object directly,
                // so a logging error doesn't stop the result from reaching onHttpResponse.
                Logger.json(new Gson().toJson(response.body()));
            } catch (Exception e) {
                Logger.d("body,", response.body());
            }
            // result get success
            onHttpResponse(call, response);
        } else {
            // body is null
            UIUtils.toastDebug(response.message());
            if (response.errorBody() != null) {
                try {
                    // the error body can only be read once
                    String errorBody = response.errorBody().string();
                    UIUtils.toastDebug(errorBody);
                    Logger.d("error body:" + errorBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger.d("body:null,message:" + response.message());
            // Unlike HttpCallback, a missing body is reported to the subclass as a failure.
            onHttpFailure(call, new Throwable("body is null,"));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        DialogManager.hideDialog();
        // network error, server error
        UIUtils.toastDebug("(throw)" + t.getMessage());
        Logger.d("throwable:" + t.getMessage());
        onHttpFailure(call, t);
    }

    public void onHttpFailure(Call<T> call, Throwable t) {
    }

    public abstract void onHttpResponse(Call<T> call, Response<T> response);
}
