/*
 * Receives a broadcast that carries a referrer extra and stores it through JsCacheUtil so that
 * later code can read it.
 */
package com.js.uangcash.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.js.uangcash.Constant;
import com.js.uangcash.cash.JsCacheUtil;

public class InstallTrackingReceiver extends BroadcastReceiver {
    static final String INSTALL_REFERRER = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra(INSTALL_REFERRER);
        Log.i(Constant.INSTANCE.getTAG(), "接受广播:" + intent.getAction().toString() + ",referrer:" + referrer);
        // A broadcast without the referrer extra leaves any previously stored referrer untouched.
        if (referrer != null) {
            JsCacheUtil.INSTANCE.setInstallReferrer(referrer);
        }
    }
}
