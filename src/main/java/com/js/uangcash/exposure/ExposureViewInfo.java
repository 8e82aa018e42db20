/*
 * Carries one tracked list item: its adapter position, list name, item id, and the time its
 * exposure clock started.
 */
package com.js.uangcash.exposure;

import android.util.Log;

/**
 * 曝光数据
 */
public class ExposureViewInfo {
    private static final String TAG = "Tracker_ExpViewInfo";

    private int index;
    private String recycleCode;

    /**
     * -1 means no clock is running; reAttach stores the current time and disAttach puts back -1.
     */
    private long attachTime = -1;
    private String itemId = null;

    public void reAttach() {
        this.attachTime = System.currentTimeMillis();
        Log.i(TAG,"index:+"+ index+"开始曝光");
    }

    public void disAttach() {
        this.attachTime = -1;
        Log.i(TAG,"index:+"+ index+"重置曝光时间");
    }

    public int getIndex() {
        // For the list named "home", the reported index is one less than the adapter position,
        // e.g. position 3 is reported as 2; toString still shows the raw position.
        if (this.recycleCode != null && this.recycleCode.equals("home")) {
            return index - 1;
        }
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getRecycleCode() {
        return recycleCode;
    }

    public void setRecycleCode(String recycleCode) {
        this.recycleCode = recycleCode;
    }

    public long getAttachTime() {
        return attachTime;
    }

    public void setAttachTime(long attachTime) {
        this.attachTime = attachTime;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String toString() {
        // A detached record (attachTime -1) shows 0 seconds.
        long expTime = attachTime < 0 ? 0 : System.currentTimeMillis() - attachTime;
        return "index:"+index+",itemId:"+itemId+",expTime:"+expTime/1000f+"s";
    }
}
