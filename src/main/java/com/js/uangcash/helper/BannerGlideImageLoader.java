/*
 * Loads each banner page into a plain ImageView: the item is a Home.Banners.BannerData whose
 * images URL is handed to Glide and stretched to fill the view.
 */
package com.js.uangcash.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.js.uangcash.entity.Home;
import com.youth.banner.loader.ImageLoader;

public class BannerGlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Home.Banners.BannerData bannerData = (Home.Banners.BannerData) path;
        try {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String image = bannerData.images;
            // A null or empty URL starts no load at all, and any other failure is only printed.
            if (image != null && !"".equals(image)) {
                Glide.with(context).load(image)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ImageView createImageView(Context context) {
        return super.createImageView(context);
    }
}
