package com.sdsanmi.framework.image;

import com.bumptech.glide.Glide;

/**
 * Loads ImageTasks into their views (Glide fetches, caches and decodes off the main thread).
 */
public class ImageWorker {

    public void loadImage(ImageTask task) {
        Glide.with(task.getContext()).load(task.getUrl().toString()).into(task.getImageView());
    }
}
