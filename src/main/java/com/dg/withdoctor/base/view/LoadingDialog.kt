/*
 * A dialog that touching outside does not dismiss, and which loads the animated loading image
 * through Glide each time it starts.
 */
package com.dg.withdoctor.base.view

import android.app.Dialog
import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.dg.withdoctor.R

class LoadingDialog (context: Context, themeResId: Int) : Dialog(context, themeResId) {

    init {
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_loading_view)
    }
    override fun onStart() {
        super.onStart()
        val imageView = findViewById<ImageView>(R.id.img_loading)
        Glide.with(context).load(R.mipmap.loading).into(imageView)
    }
}
