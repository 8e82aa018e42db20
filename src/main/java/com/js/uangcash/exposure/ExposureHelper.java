/*
 * Tracks how long list items stay on screen and reports exposures, keeping one ExposureRecycleInfo
 * per RecyclerView in a static map keyed by the list's exposure name tag. startExp comes first: it
 * creates the record and attaches a scroll listener. On each scroll, that listener splits the
 * visible positions into already-tracked and newly seen items and hands both groups to the record
 * for comparison. Records start invisible, so screens call isVisible or overturnVisible to switch
 * timing on, updateExp to flush pending exposures, and destroyExp to drop a record.
 */
package com.js.uangcash.exposure;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.js.uangcash.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 曝光帮助类
 */
public class ExposureHelper {
    private static final String TAG = "Tracker_ExposureHelper";

    /**
     * Shared by every list. A list without the name tag resolves to the null key, so untagged
     * lists reaching getRecycleInfo share one record.
     */
    private static HashMap<String, ExposureRecycleInfo> recycleInfoHashMap = new HashMap<>();

    /**
     * 设置RecyclerView是否可见
     */
    public static void isVisible(RecyclerView rv, boolean isVisible){
        if(rv == null){
            Log.i(TAG, "Exposure recycleView is null");
            return;
        }

        // Looks up without creating, so an unknown list is ignored. setVisible runs only on a real
        // change, so passing true twice does not restart item timers.
        ExposureRecycleInfo recycleInfo = recycleInfoHashMap.get(getRVName(rv));
        if(recycleInfo != null && isVisible == !recycleInfo.isVisible()){
            recycleInfo.setVisible(isVisible);
        }
        Iterator iterator = recycleInfoHashMap.entrySet().iterator();

        Log.i(TAG,"===============recycleView visible change start====================");
        StringBuffer stringBuffer =new StringBuffer();
        while (iterator.hasNext()){
            Map.Entry entry = (Map.Entry) iterator.next();
            ExposureRecycleInfo info = (ExposureRecycleInfo) entry.getValue();
            stringBuffer.append(info.toString());
            stringBuffer.append("\n");
        }
        Log.i(TAG,stringBuffer.toString());
        Log.i(TAG,"===============recycleView visible change end======================");

    }

    /**
     * 设置RecyclerView可见状态，其余记录设为相反状态
     */
    public static void overturnVisible(RecyclerView rv, boolean isVisible){
        if(rv == null){
            Log.i(TAG, "Exposure recycleView is null");
            return;
        }

        // Unlike isVisible, this creates the record if it is missing and always calls setVisible,
        // so passing true again restarts the timers of items already stored.
        ExposureRecycleInfo recycleInfo = getRecycleInfo(getRVName(rv));
        recycleInfo.setVisible(isVisible);

        Iterator iterator = recycleInfoHashMap.entrySet().iterator();
        Log.i(TAG,"recycleInfoHashMap size："+recycleInfoHashMap.size());
        Log.i(TAG,"===============recycleView visible change start====================");
        StringBuffer stringBuffer =new StringBuffer();
        while (iterator.hasNext()){
            Map.Entry entry = (Map.Entry) iterator.next();
            ExposureRecycleInfo info = (ExposureRecycleInfo) entry.getValue();
            String key = (String) entry.getKey();
            // Every other record gets the opposite state; e.g. with lists A, B and C registered,
            // overturnVisible(A, true) shows A and hides B and C, which sends their qualifying
            // exposures. An entry under the null key is never flipped.
            if(key != null && !key.equals(recycleInfo.getNameId())){
                info.setVisible(!isVisible);
            }
            stringBuffer.append(info.toString());
            stringBuffer.append("\n");

        }
        Log.i(TAG,stringBuffer.toString());
        Log.i(TAG,"===============recycleView visible change end======================");
    }

    /**
     * 移除RV
     */
    public static void destroyExp(RecyclerView rv){
        if(rv == null){
            Log.i(TAG, "Exposure recycleView is null");
            return;
        }
        // Drops the record without flushing, so exposures still pending in it are discarded.
        removeRecycleInfo(getRVName(rv));
    }

    public static void updateExp(RecyclerView rv){
        if(rv == null){
            Log.i(TAG, "Exposure recycleView is null");
            return;
        }
        // Creates the record if it is missing, then sends every item shown for at least 2000 ms
        // while visible and empties the record, so the next scroll starts timing afresh.
        getRecycleInfo(getRVName(rv)).updateExposure();
    }

    /**
     * 全局曝光增加recycl曝光监听,不需要手动更新onScroll
     *
     * @param rv 列表
     */
    public static void startExp(RecyclerView rv) {
        // The name tag is required; an untagged list is skipped with the same log line as a null
        // one.
        if (rv == null || rv.getTag(R.id.exposure_rv_name_key) == null) {
            Log.i(TAG, "Exposure recycleView is null");
            return;
        }
        // Registers the record before any scroll, so visibility calls made right after find it.
        getRecycleInfo(getRVName(rv));

        Log.d(TAG,"start up addOnScrollListener");

        // Each call adds another listener, so calling startExp twice on one list runs the
        // comparison twice per scroll.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                startExposureRecycler(recyclerView);
        }
        });
    }

    /**
     * 收集当前可见项并与已记录的曝光项对比
     *
     * @param rv 列表
     */
    private static void startExposureRecycler(RecyclerView rv) {
        if (rv == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Only linear layouts are measured, GridLayoutManager included as a subclass; other layout
        // managers produce no exposures.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // With an empty list both positions are RecyclerView.NO_POSITION (-1), so the loop
            // runs once at -1, finds no view and returns.
            int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();


            ExposureRecycleInfo recycleInfo = getRecycleInfo(getRVName(rv));
            if (recycleInfo == null) {
                return;
            }
            Log.d(TAG,"lastItemPosition:" + lastItemPosition + ",firstItemPosition:" + firstItemPosition );
            HashMap<Integer, ExposureViewInfo> newMap = new HashMap<>();
            HashMap<Integer, ExposureViewInfo> preMap = new HashMap<>();
            // Positions already stored in the record go to preMap; new ones with a non-empty scm
            // tag become fresh records in newMap.
            for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                View view = linearLayoutManager.findViewByPosition(i);
                ExposureViewInfo exposureViewInfo = recycleInfo.getExView(i);
                if (exposureViewInfo == null) {
                    //尚无缓存
                    if (view ==null) {
                        // A new position without a laid-out view ends the whole pass, so no
                        // comparison happens on this scroll.
                        return;
                    }
                    if(view.getTag(R.id.exposure_rv_scm_key) == null){
                        Log.i(TAG, "scm is null, recycler code is" + getRVName(rv)  + ",position:" + i);
                        // Items without an scm tag are not tracked and are checked again on the
                        // next scroll.
                        continue;
                    }
                    String scm = (String) view.getTag(R.id.exposure_rv_scm_key);
                    if (isNull(scm)) {
                        Log.i(TAG, "scm is null, recycler code is" + getRVName(rv)  + ",position:" + i);
                        continue;
                    }
                    ExposureViewInfo newView = ExposureRecycleInfo
                            .createExView(getRVName(rv), i, scm);
                    newMap.put(i, newView);
                } else {
                    preMap.put(i, exposureViewInfo);
                }
            }
           // Stored positions missing from preMap are treated as scrolled away; see
           // compareExpoView.
           recycleInfo.compareExpoView(preMap, newMap);
        }
    }

    private static ExposureRecycleInfo getRecycleInfo(String name) {
        ExposureRecycleInfo recycleInfo = recycleInfoHashMap.get(name);
        // 未存在，添加
        if (recycleInfo == null) {
            recycleInfo = new ExposureRecycleInfo();
            recycleInfo.setNameId(name);
            recycleInfoHashMap.put(recycleInfo.getNameId(), recycleInfo);
        }
        return recycleInfo;
    }

    private static void removeRecycleInfo(String name) {
        recycleInfoHashMap.remove(name);
    }

    private static boolean isNull(String str) {
        if (str == null || str.equals("")) {
            return true;
        }
        return false;
    }

    private static String getRVName(RecyclerView recyclerView){
        if(recyclerView == null){
            return null;
        }
        // The record key comes from the tag, not the view instance, so two lists with the same tag
        // share one record.
        Object object = recyclerView.getTag(R.id.exposure_rv_name_key);
        if(object != null){
            return object.toString();
        }
        return null;
    }



}
