package com.dg.withdoctor.loginRegister.activity

import android.annotation.SuppressLint
import android.os.Bundle

import com.dg.withdoctor.R
import com.dg.withdoctor.base.utils.HtmlFormat
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.yh.superhelperx.Activity.AppV4Activity
import kotlinx.android.synthetic.main.activity_web_format.*

/**
 * Shows a text from common/get_text (agreements, help pages): the "webData" HTML under the "type"
 * extra as title.
 */
class WebFormatActivity : AppV4Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_format)
        initView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        re_back.clickWithTrigger { onBackPressed() }
        // The type values are the Chinese titles themselves (see Constant).
        tv_title.text = intent.getStringExtra("type")
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Images are fitted to the width by HtmlFormat, as in the in-page notice dialogs.
        webView.loadDataWithBaseURL("", HtmlFormat.getNewContent(intent.getStringExtra("webData") ?: ""), "text/html", "utf-8", null)
    }
}
