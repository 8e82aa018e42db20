/*
 * Gives the banner widget rounded, shadowed card pages. createImageView builds a CardView wrapping
 * a single ImageView, and displayImage later takes that ImageView back out as child 0 and loads
 * the banner's image URL into it with Glide. Both methods rely on that layout, so the card must
 * keep the image as its first child.
 */
package com.js.uangcash.helper;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.js.uangcash.entity.Home;
import com.youth.banner.loader.ImageLoaderInterface;

public class BannerGlideCardViewLoaderV11x implements ImageLoaderInterface<CardView> {

    @Override
    public void displayImage(Context context, Object path, CardView cardView) {
        // Each banner item arrives as a plain Object and must be a Home.Banners.BannerData,
        // because this cast sits outside the try block.
        Home.Banners.BannerData bannerData = (Home.Banners.BannerData) path;
        try {
            ImageView imageView = (ImageView) cardView.getChildAt(0);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String image = bannerData.images;
            if (image != null && !"".equals(image)) {
                Glide.with(context).load(image)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public CardView createImageView(Context context) {
        CardView cardView = new CardView(context);
        cardView.addView(new ImageView(context));

        // Sizes are given in dp and converted to pixels, so 4 dp becomes 12 px on a screen with
        // density 3.
        cardView.setRadius(ConvertUtils.dp2px(4));
        // 设置是否启用卡片的view内容层允许与卡片的角落重叠。
        cardView.setPreventCornerOverlap(false);
        // 设置是否添加平台兼容的内部填充，以保持卡在所有平台上的维度。
        cardView.setUseCompatPadding(true);
        // 设置cardview阴影
        cardView.setCardElevation(ConvertUtils.dp2px(10));
        cardView.setMaxCardElevation(ConvertUtils.dp2px(10));

        return cardView;
    }
}
