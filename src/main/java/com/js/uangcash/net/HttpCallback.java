/*
 * Retrofit callback that unwraps the app's ResponseEntity envelope and forwards only successful
 * results to subclasses. A non-null body with code 0 goes to onHttpResponse, and a non-zero code
 * shows the server's msg as a toast. A missing body shows the HTTP message and error body through
 * debug toasts. Only transport failures reach onHttpFailure, which does nothing unless overridden.
 */
package com.js.uangcash.net;

import com.js.uangcash.entity.ResponseEntity;
import com.js.uangcash.utils.UIUtils;
import com.orhanobut.logger.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallback<T> implements Callback<ResponseEntity<T>> {

    @Override
    public void onResponse(Call<ResponseEntity<T>> call, Response<ResponseEntity<T>> response) {
        // http code 200
        if (response.body() != null) {
            // entity code = 0;
            if (response.body().getCode() == 0) {
                // result get success
                onHttpResponse(call, response);
            } else {
                // result get code != 0;
                Logger.d("msg:" + response.body().getMsg() + ",code:" + response.body().getCode());
                // Concatenating with the empty string turns a null msg into the text "null" rather
                // than passing null to the toast.
                UIUtils.toast("" + response.body().getMsg());
            }
        } else {
            // body is null
            UIUtils.toastDebug(response.message());
            if (response.errorBody() != null) {
                try {
                    UIUtils.toastDebug(response.errorBody().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseEntity<T>> call, Throwable t) {
        // network error, server error
        UIUtils.toastDebug("(throw)" + t.getMessage());
        onHttpFailure(call, t);
    }

    public void onHttpFailure(Call<ResponseEntity<T>> call, Throwable t) {
    }

    public abstract void onHttpResponse(Call<ResponseEntity<T>> call, Response<ResponseEntity<T>> response);
}
