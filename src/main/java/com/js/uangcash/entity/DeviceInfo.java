package com.js.uangcash.entity;

import java.util.ArrayList;

/**
 * Body of the device info upload: this device's id and the packages installed on it.
 */
public class DeviceInfo {
    public String device_id;
    public ArrayList<PackageInfoEntity> packages;

    public DeviceInfo(String device_id, ArrayList<PackageInfoEntity> packages) {
        this.device_id = device_id;
        this.packages = packages;
    }
}
