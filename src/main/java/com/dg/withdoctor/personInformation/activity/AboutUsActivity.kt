/*
 * Shows a fixed About screen: a back button that calls onBackPressed, a title, and the app's
 * version name read through ConventionalUtils.
 */
package com.dg.withdoctor.personInformation.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import com.dg.withdoctor.R
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.yh.superhelperx.Activity.AppV4Activity

/**
 * 关于
 */

class AboutUsActivity : AppV4Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        initView()
    }

    /**
     * Suppressed because the version text is built by concatenating strings.
     */
    @SuppressLint("SetTextI18n")
    private fun initView() {
        findViewById<RelativeLayout>(R.id.re_back).clickWithTrigger {onBackPressed()}
        findViewById<TextView>(R.id.tv_title).text = "关于"
        findViewById<TextView>(R.id.tv_version).text = "版本号: V" + ConventionalUtils.getVersionName(context)
    }
}
