package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for the youth Banner library's ImageLoader (not served by any registry): a page loader whose page is a plain ImageView. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
