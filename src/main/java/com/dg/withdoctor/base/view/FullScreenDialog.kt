package com.dg.withdoctor.base.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager

/**
 * A dialog without a title whose window the callers shape: gravity, size, background, animation,
 * status bar and dim. Without those calls it is a centred, wrap-content dialog. The context may be
 * a fragment's nullable context; it must be set by the time the dialog is built.
 */
class FullScreenDialog(context: Context?) : Dialog(context!!) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun setDialogGravity(gravity: Int) {
        window?.setGravity(gravity)
    }

    /**
     * Window width and height, in px or MATCH_PARENT (-1) / WRAP_CONTENT (-2).
     */
    fun setWH(width: Int, height: Int) {
        window?.setLayout(width, height)
    }

    fun setTransparent() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setAnimations(styleRes: Int) {
        window?.setWindowAnimations(styleRes)
    }

    /**
     * Lets the dialog draw under a translucent status bar.
     */
    fun setTranslucentStatus() {
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    fun setDimAmount(amount: Float) {
        window?.setDimAmount(amount)
    }
}
