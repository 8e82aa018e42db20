package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/** Stand-in for the youth Banner library's ImageLoaderInterface (not served by any registry): builds and fills one banner page view. */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
