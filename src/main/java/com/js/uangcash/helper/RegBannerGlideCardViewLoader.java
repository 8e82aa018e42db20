/*
 * Shows registration-page guide images from local drawables: each item must be an Integer resource
 * id, and anything else is only logged as a load failure.
 */
package com.js.uangcash.helper;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.js.uangcash.Constant;
import com.youth.banner.loader.ImageLoader;

public class RegBannerGlideCardViewLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        try {
            imageView.setImageResource((Integer) path);
        } catch (Exception e) {
            Log.e(Constant.INSTANCE.getTAG(), "注册页面 引导图片加载失败");
        }
    }
}
