package com.dg.withdoctor.loginRegister.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient

import com.dg.withdoctor.R
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.yh.superhelperx.Activity.AppV4Activity
import kotlinx.android.synthetic.main.activity_web_page.*

/**
 * Shows a web page: the "linkUrl" extra under the "title" extra (banner and appointment-ad links).
 */
class WebPageActivity : AppV4Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_page)
        initView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        re_back.clickWithTrigger { onBackPressed() }
        tv_title.text = intent.getStringExtra("title")
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Links inside the page open in this WebView, not in a browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("linkUrl") ?: "")
    }
}
