package com.js.uangcash.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.js.uangcash.AppManager;
import com.js.uangcash.Constant;
import com.js.uangcash.entity.DeviceInfo;
import com.js.uangcash.entity.PackageInfoEntity;
import com.js.uangcash.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

// 上传设备信息：设备ID和已安装应用列表
public class InfoUploadService extends IntentService {

    public InfoUploadService() {
        super("InfoUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<PackageInfoEntity> packages = new ArrayList<>();
        List<PackageInfo> installed = getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : installed) {
            PackageInfoEntity entity = new PackageInfoEntity();
            entity.setPackageName(info.packageName);
            packages.add(entity);
        }
        DeviceInfo deviceInfo = new DeviceInfo(AndroidUtils.INSTANCE.getDeviceId(), packages);
        try {
            // Runs on the service's worker thread, so the call is made synchronously.
            Response<ResponseBody> response = AppManager.API.uploadDeviceInfo(deviceInfo).execute();
            Log.i(Constant.INSTANCE.getTAG(), "device info upload: " + response.code());
            if (response.body() != null) {
                response.body().close();
            }
        } catch (Exception e) {
            // A failed upload is only logged.
            Log.e(Constant.INSTANCE.getTAG(), "device info upload failed", e);
        }
    }
}
