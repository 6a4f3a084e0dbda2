/*
 * Adapts the image picker's ImageLoader interface to Glide. Full images and previews both load
 * through the shared GlideLoader instance, and clearing the cache empties Glide's memory cache for
 * the stored context.
 */
package com.dg.withdoctor.base.loader

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.imagepicker.utils.ImageLoader

class ImagePickerLoader(private val context: Context) : ImageLoader {

    override fun loadImage(imageView: ImageView, path: String) {
        GlideLoader.getInstance().get(path, imageView) // 图片加载工具
    }

    override fun loadPreImage(imageView: ImageView, path: String) {
        GlideLoader.getInstance().get(path, imageView) // 图片加载工具
    }

    override fun clearMemoryCache() {
        //清除Glide内存缓存
        Glide.get(context).clearMemory()
    }
}
