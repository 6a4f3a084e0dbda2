/*
 * Shows the detail page of one partner enterprise. onCreate sets the layout, then initView
 * prepares the title bar, a horizontal image list and the WebView, and initData sends the intent's
 * "id" extra with the GetCommonPartnerInfo request. When the response code is 0, the callback
 * fills the page: it tints the texts and the back icon with the response's color, loads the
 * background and logo, and shows the video and image list only when they are present. The adapter
 * is created in initView and filled by the callback, so initView must run first. Video playback is
 * released on pause, and the player gets the first chance to handle a back press.
 */
package com.dg.withdoctor.cooperativeEnterprise.activity

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetCommonPartnerInfo
import com.dg.withdoctor.base.conn.bean.CommonPartnerInfoBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.HtmlFormat
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.cooperativeEnterprise.adapter.CooperativeEnterpriseAdapter
import com.dg.withdoctor.liveMeeting.jzExoVideo.JZMediaExo
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.util.UtilStatusBar

import kotlinx.android.synthetic.main.activity_cooperative_enterprise.*

class CooperativeEnterpriseActivity : AppV4Activity() {

    // Runs after initView, because the callback dereferences cooperativeEnterpriseAdapter with !!
    // and would fail if it were still null.
    private fun initData() {
        getCommonPartnerInfo.partner_id = intent.getStringExtra("id")
        getCommonPartnerInfo.execute()
    }

    // Built when the activity is constructed. The callback acts only on code 0, so any other code
    // leaves the page as initView set it up.
    val getCommonPartnerInfo = GetCommonPartnerInfo(object : AsyCallBack<CommonPartnerInfoBean>() {
        @SuppressLint("SetTextI18n", "CheckResult")
        override fun onSuccess(toast: String?, type: Int, t: CommonPartnerInfoBean?) {
            when (t!!.code) {
                0 -> {
                    // The same color string tints every themed view below and is parsed again at
                    // each use, so it must be in a format Color.parseColor accepts, such as
                    // "#RRGGBB".
                    img_back.imageTintList = ColorStateList.valueOf(Color.parseColor(t.data!!.color))
                    tv_title.setTextColor(Color.parseColor(t.data.color))
                    // A CustomTarget is used so the loaded drawable becomes the background of the
                    // ll_item container rather than the image of an ImageView.
                    Glide.with(context)
                        .load(ConventionalUtils.pathPrefix(t.data.background))
                        .into(object : CustomTarget<Drawable>() {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                ll_item.background = resource
                            }

                            // Does nothing, so the background set in onResourceReady stays on the
                            // container when Glide clears the load.
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }

                        })
                    tv_name.text = t.data.small_name
                    tv_name.setTextColor(Color.parseColor(t.data.color))
                    tv_description.text = t.data.description
                    tv_description.setTextColor(Color.parseColor(t.data.color))
                    GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(t.data.logo_small), img_logo)

                    // The video area becomes visible only for a non-empty path. setUp gets the
                    // prefixed URL, an empty title, screen mode 0 and the Exo-based engine.
                    if (t.data.video!!.isNotEmpty()) {
                        re_video.visibility = View.VISIBLE
                        videoPlayer.setUp(
                            ConventionalUtils.pathPrefix(t.data.video),
                            "",
                            0,
                            JZMediaExo::class.java
                        )
                        videoPlayer.posterImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        GlideLoader.getInstance().get(
                            ConventionalUtils.pathPrefix(t.data.video_poster),
                            videoPlayer.posterImageView,
                            R.mipmap.default_logo_long,
                            R.mipmap.default_logo_long
                        )
                    }

                    // Each path gets the prefix. For example, two stored paths become two full
                    // URLs, which replace the adapter's list.
                    if (t.data.images!!.isNotEmpty()) {
                        rv_cooperative_enterprise.visibility = View.VISIBLE
                        val imageUrls = ArrayList<String>()
                        t.data.images.forEach {
                            imageUrls.add(ConventionalUtils.pathPrefix(it))
                        }
                        cooperativeEnterpriseAdapter!!.setNewData(imageUrls)
                    }
                    // For a view count of 120, the label reads "已120人浏览".
                    tv_sort.text = "已${t.data.view}人浏览"
                    tv_sort.setTextColor(Color.parseColor(t.data.color))
                    tv_decoration.setBackgroundColor(Color.parseColor(t.data.color))
                    tv_cooperative_name.text = t.data.name
                    tv_cooperative_name.setTextColor(Color.parseColor(t.data.color))
                    tv_second_name.text = t.data.second_name
                    tv_second_name.setTextColor(Color.parseColor(t.data.color))

                    // The HTML passes through HtmlFormat.getNewContent and is loaded with an empty
                    // base URL as UTF-8 text/html.
                    webView.loadDataWithBaseURL("", HtmlFormat.getNewContent(t.data.content!!), "text/html", "utf-8", null)
                }
            }
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cooperative_enterprise)
        UtilStatusBar.StatusBarDarkMode(this, 3)

        initView()
        initData()
    }

    override fun onPause() {
        super.onPause()
        // Stops and releases every Jzvd player, so the video does not keep playing when the page
        // is left or covered.
        Jzvd.releaseAllVideos()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        // The top margin equals the status bar height, so the transparent title bar sits just
        // below the status bar.
        var params = re_titleBar.layoutParams as LinearLayout.LayoutParams
        params.topMargin = ConventionalUtils.getStatusBarHeight(this)
        re_titleBar.layoutParams = params
        re_titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.color_transparent))
        re_back.clickWithTrigger {
            onBackPressed()
        }
        tv_title.text = "合作企业"

        rv_cooperative_enterprise.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        cooperativeEnterpriseAdapter = CooperativeEnterpriseAdapter()
        rv_cooperative_enterprise.adapter = cooperativeEnterpriseAdapter
        // A tap passes the adapter's URL list and the recycler view to the shared transferee
        // viewer, which opens at the tapped image's position.
        cooperativeEnterpriseAdapter!!.setOnItemClickListener { adapter, view, position ->
            BaseApplication.bindTransfer(cooperativeEnterpriseAdapter!!.data as ArrayList<String>, rv_cooperative_enterprise, R.id.img_pic)
            val config = BaseApplication.transfer_config
            config.setNowThumbnailIndex(position)
            BaseApplication.transferee.apply(BaseApplication.transfer_config).show()
        }

        // JavaScript and DOM storage let scripts in the loaded partner HTML run.
        webView.settings.javaScriptEnabled = true //是否启用js
        webView.settings.domStorageEnabled = true
        // A transparent background, so the WebView does not paint over what lies behind it.
        webView.setBackgroundColor(Color.TRANSPARENT)

    }

    // Null until initView assigns it.
    var cooperativeEnterpriseAdapter: CooperativeEnterpriseAdapter? = null

    override fun onBackPressed() {
        // When the player consumes the back press, for example to leave full screen, the activity
        // stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

}
