package com.dg.withdoctor.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.dg.withdoctor.R
import com.yh.superhelperx.util.UtilToast

@SuppressLint("StaticFieldLeak")
object CustomToastView{
    /**
     * A single view is inflated with the application context and kept for the process lifetime.
     * Later calls only replace its text.
     */
    private var customToastView: View? = null
    fun toastView(context: Context, content: String) {
        if (customToastView == null) {
            customToastView = View.inflate(context.applicationContext, R.layout.layout_toast_view, null)
        }
        customToastView!!.findViewById<TextView>(R.id.tv_content).text = content

        UtilToast.show(customToastView, Toast.LENGTH_LONG)
    }
}
