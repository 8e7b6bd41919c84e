package com.sdsanmi.framework.image;

import android.content.Context;
import android.widget.ImageView;

import java.net.URL;

/**
 * One picture to load: the web address and the view that shows it.
 */
public class ImageTask {

    private ImageView imageView;
    private URL url;
    private Context context;

    public ImageTask(ImageView imageView, URL url, Context context) {
        this.imageView = imageView;
        this.url = url;
        this.context = context;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public URL getUrl() {
        return url;
    }

    public Context getContext() {
        return context;
    }
}
