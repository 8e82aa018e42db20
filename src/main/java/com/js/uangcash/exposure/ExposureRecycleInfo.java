/*
 * Holds one list's exposure state: a map from adapter position to ExposureViewInfo, plus whether
 * the list is visible. compareExpoView is fed by every scroll pass. It reports items that leave
 * the screen after at least 2000 ms of visible time, drops departed items while the list is
 * visible, starts timing newly seen items and stores them. setVisible switches timing for all
 * stored items and flushes qualifying ones when hiding, and updateExposure flushes and empties
 * everything. Each report goes through sendExposure to TrackLog.INSTANCE.
 */
package com.js.uangcash.exposure;

import android.util.Log;

import com.js.uangcash.helper.TrackLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 列表曝光
 */
public class ExposureRecycleInfo {
    private static final String TAG = "Tracker_ExpRecycleInfo";
    /**
     * RecycleView名称
     */
    private String nameId;
    /**
     * item
     */
    private HashMap<Integer, ExposureViewInfo> items = new HashMap();
    /**
     * sentKeys and countRe only feed the summary log of one compareExpoView call and are reset at
     * its end.
     */
    private Set<Integer> sentKeys = new HashSet<Integer>();
    private int countRe = 0;

    private boolean isVisible = false;

    /**
     * @desc 对比两个Map,key对比（交集）
     * 仅在第二个中存在（差集）：表示新曝光的物品，添加到内存中，表示观察曝光项
     * 返回的结果：
     * 仅在已记录项中存在：表示移除的物品，不再曝光，发送曝光
     * 仅在第二个中存在：表示新曝光的物品，添加到内存中，表示观察曝光项；
     * @param preMap 原先
     * @param newMap 新增
     */
    public void compareExpoView(HashMap<Integer, ExposureViewInfo> preMap,
            HashMap<Integer, ExposureViewInfo> newMap) {
        if(newMap == null){
            //newMap 为空，直接返回
            return;
        }
        // items minus preMap keys gives preSet, the stored positions no longer on screen; newMap
        // minus preMap keys gives latSet, the newly seen ones. E.g. items {3,4,5}, preMap {4,5},
        // newMap {6} gives preSet {3} and latSet {6}.
        Set preObj = items.keySet();
        Set crtObj = newMap.keySet();
        Set comSet = new HashSet();
        comSet.addAll(preMap.keySet());

        Set preSet = new HashSet();
        preSet.addAll(preObj);
        preSet.removeAll(comSet);

        Set latSet = new HashSet();
        latSet.addAll(crtObj);
        latSet.removeAll(comSet);

        Log.i(TAG,new StringBuffer()
                .append("rvid："+ nameId +";visible:"+isVisible+"\t")
                .append("交集个数："+comSet.size()+"\t")
                .append("pre个数："+preSet.size()+"\t")
                .append("lat个数："+latSet.size()+"\t")
                .toString());

        if(preSet.size() >=0){
            // While the list is hidden, departed items are neither reported nor removed, so they
            // stay stored until it is visible again.
            if(isVisible){
                Iterator iterator = preSet.iterator();
                while (iterator.hasNext()){
                    Integer key = (Integer) iterator.next();
                    ExposureViewInfo value = items.get(key);
                    if(value == null){
                        continue;
                    }
                    long expTime =  0;
                    long attachTime = value.getAttachTime();
                    // attachTime is -1 for items never timed or reset by disAttach, and those are
                    // dropped without a report. E.g. an item attached at 10,000 ms and gone at
                    // 12,500 ms gives 2500 ≥ 2000 and is sent; gone at 11,500 ms, it is dropped
                    // unsent.
                    if(attachTime > 0){
                        expTime = System.currentTimeMillis() - attachTime;
                        if (expTime >= 2000L) {
                            if(attachTime > 0){
                                sendExposure(value);
                                if(!sentKeys.contains(key)){
                                    sentKeys.add(key);
                                }
                            }
                        }
                    }
                    countRe += 1;
                    // expTime/2000f logs dwell time as a multiple of the 2000 ms threshold, not in
                    // seconds.
                    Log.i(TAG,"移除的对象：index:"+items.get(key).getIndex()+",itemId:"+ items.get(key).getItemId()+",expTime:"+(expTime/2000f));
                    // Removal happens whether or not the item was sent, so if it reappears it is
                    // treated as a new item.
                    items.remove(key);
                }
            }
        }
        // New items start their clock only while the list is visible; otherwise attachTime stays
        // -1 until setVisible(true) calls reAttach.
        if(isVisible){
            //新出现的对象，开始计时
            Iterator<Map.Entry<Integer, ExposureViewInfo>> it = newMap.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry<Integer, ExposureViewInfo> entry = it.next();
                entry.getValue().reAttach();
            }
        }



        // Stores the new items so that the next pass finds them in preMap.
        items.putAll(newMap);
        if(countRe > 0){
            Log.i(TAG,"==================start================");
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("哈希值为："+ nameId +"\t");
            stringBuffer.append("移除记录："+ sentKeys.size()+"\t");
            stringBuffer.append("移除记录countRe："+ countRe +"\t");
            stringBuffer.append("新添记录："+ latSet.size()+"\t");
            stringBuffer.append("总数记录："+ items.size()+"\t");
            Log.i(TAG,stringBuffer.toString());
            Log.i(TAG,"==================end================");
        }
        sentKeys.clear();
        countRe = 0;
    }

    public ExposureViewInfo getExView(int index) {
        return items.get(index);
    }

    public static ExposureViewInfo createExView(String recycleCode, int index, String itemId) {
        ExposureViewInfo exposureViewInfo = new ExposureViewInfo();
        exposureViewInfo.setItemId(itemId);
        exposureViewInfo.setIndex(index);
        exposureViewInfo.setRecycleCode(recycleCode);
        return exposureViewInfo;
    }

    /**
     * Sends every stored item that has been visible for at least 2000 ms, then clears all items,
     * sent or not, so later scrolls rebuild the records.
     */
    public void updateExposure() {
        Iterator<Map.Entry<Integer, ExposureViewInfo>> it = items.entrySet().iterator();
        Map.Entry<Integer, ExposureViewInfo> entry = null;
        long expTime = -1;
        long currExpTime = System.currentTimeMillis();
        while (it.hasNext()) {
            entry = it.next();
            expTime = currExpTime - entry.getValue().getAttachTime();
            if (expTime >= 2000L && isVisible) {
                if(entry.getValue().getAttachTime() > 0){
                    sendExposure(entry.getValue());
                }
            }
        }
        items.clear();
    }

    /**
     * Called from setVisible(false) before isVisible changes, so reports go out only if the list
     * was visible until now; each item's clock is then reset to -1 and the item stays stored.
     */
    private void disAttach(){
        Iterator<Map.Entry<Integer, ExposureViewInfo>> it = items.entrySet().iterator();
        Map.Entry<Integer, ExposureViewInfo> entry = null;
        long expTime = -1;
        long currExpTime = System.currentTimeMillis();
        while (it.hasNext()) {
            entry = it.next();
            expTime = currExpTime - entry.getValue().getAttachTime();
            if (expTime >= 2000L && isVisible) {
                if(entry.getValue().getAttachTime() > 0){
                    sendExposure(entry.getValue());
                }
            }
            entry.getValue().disAttach();
        }
    }

    /**
     * Restarts every stored item's clock, so dwell time counts only from the latest show.
     */
    private void reAttach(){
        for (Map.Entry<Integer, ExposureViewInfo> entry:items.entrySet()){
            entry.getValue().reAttach();
        }
    }

    /**
     * 发送曝光
     */
    protected static void sendExposure(ExposureViewInfo exposureViewInfo) {
        if (exposureViewInfo == null) {
            return;
        }

        String itemId = exposureViewInfo.getItemId();
        // Items with a null or empty id are only logged, not reported.
        if(itemId == null || itemId.equals("")){
            Log.i(TAG,"itemId is null");
            return;
        }

        Log.v(TAG, "exp_nameId:" + exposureViewInfo.getItemId());
        // The index comes from getIndex, which shifts positions in the list named "home".
        TrackLog.INSTANCE.sendExposure(exposureViewInfo.getItemId(), exposureViewInfo.getIndex());
    }

    public void clear(){
        items.clear();
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        if(visible){
            reAttach();
        }else{
            disAttach();
        }
        // Assigned after the flush, so disAttach still sees the previous visibility.
        isVisible = visible;
    }

    @Override
    public String toString() {
        return "nameId:"+nameId+", isVisible:"+isVisible;
    }
}
