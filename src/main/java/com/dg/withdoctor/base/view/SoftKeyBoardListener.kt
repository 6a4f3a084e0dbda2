package com.dg.withdoctor.base.view

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Reports the soft keyboard opening and closing in an activity. The keyboard counts as open while
 * it covers more than a quarter of the window's root view; the visible frame is checked after each
 * layout, so a rotation alone reports nothing.
 */
class SoftKeyBoardListener(activity: Activity) {

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)

        fun keyBoardHide(height: Int)
    }

    private val rootView: View = activity.window.decorView
    private var listener: OnSoftKeyBoardChangeListener? = null
    private var isShowing = false
    private var keyboardHeight = 0

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            rootView.getWindowVisibleDisplayFrame(visible)
            val covered = rootView.height - visible.bottom
            val showing = covered > rootView.height / 4
            if (showing != isShowing) {
                isShowing = showing
                if (showing) {
                    keyboardHeight = covered
                    listener?.keyBoardShow(covered)
                } else {
                    listener?.keyBoardHide(keyboardHeight)
                }
            }
        }
    }

    fun setListener(onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener) {
        listener = onSoftKeyBoardChangeListener
    }
}
