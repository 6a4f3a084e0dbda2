/*
 * Opens a configured image picker and shrinks the picked images before use. openPicker starts
 * selection under a fixed request code, and tinyImage then compresses each chosen path and returns
 * the paths to use from one list shared between calls.
 */
package com.dg.withdoctor.base.utils.selectImage

import android.app.Activity
import com.dg.withdoctor.base.loader.ImagePickerLoader
import com.yh.superhelperx.imagepicker.ImagePicker
import com.zxy.tiny.Tiny

class ImagePickerTinyUtil {

    companion object {
        const val REQUEST_SELECT_IMAGES_CODE = 1000
        private val picPaths = arrayListOf<String>()

        /**
         * The picker only allows what remains, so maxNum 5 with selectedNum 2 lets it pick at most
         * 3.
         */
        fun openPicker(activity: Activity, maxNum: Int,selectedNum:Int) {
            ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setImageCount(maxNum - selectedNum)
                .setImageLoader(ImagePickerLoader(activity))
                .start(activity, REQUEST_SELECT_IMAGES_CODE)
        }

        fun tinyImage(picList: ArrayList<String>): ArrayList<String> {
            // The returned list is picPaths itself, so each call clears what the previous call
            // returned; a failed compression keeps the original path, so output matches input in
            // length and order.
            picPaths.clear()
            for (pic in picList) {
                val result =
                    Tiny.getInstance().source(pic).asFile().withOptions(Tiny.FileCompressOptions())
                        .compressSync()
                if (result.success) {
                    picPaths.add(result.outfile)
                } else {
                    picPaths.add(pic)
                }
            }
            return picPaths
        }
    }
}
