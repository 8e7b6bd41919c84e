/*
 * Glide module that replaces the default disk cache with one in the app's internal cache storage,
 * capped at 150 MB, and registers no extra components.
 */
package com.raldeno.miceaide.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //150M的图片缓存
        int cacheSize150MegaBytes = 150*1024*1024;
        // 150*1024*1024 is 157,286,400 bytes, which fits within int range.
        builder.setDiskCache( new InternalCacheDiskCacheFactory( context, null, cacheSize150MegaBytes ) );
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
