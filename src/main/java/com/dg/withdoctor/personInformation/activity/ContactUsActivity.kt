/*
 * Shows a contact form under a banner carousel. onCreate binds the layout, wires the views in
 * initView and then, in initData, requests banners with position 5. The banner callback fills
 * contact_banner, routes each page tap by jumptype and reports the tap through postBannerClick.
 * Submitting checks the name and demand fields, then sends them with the stored user phone through
 * postUserConnectus. A successful reply opens a dialog that cannot be cancelled and closes the
 * activity when confirmed. contact_banner is assigned in initView, so the banner callback must not
 * run before onCreate.
 */
package com.dg.withdoctor.personInformation.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetBanner
import com.dg.withdoctor.base.conn.api.PostBannerClick
import com.dg.withdoctor.base.conn.api.PostUserConnectus
import com.dg.withdoctor.base.conn.bean.BannerBean
import com.dg.withdoctor.base.conn.bean.BannerClickBean
import com.dg.withdoctor.base.conn.bean.UserConnectusBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.CustomMZBannerView.MZBannerView
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.BannerMeetingActivity
import com.dg.withdoctor.loginRegister.activity.WebPageActivity
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.util.UtilToast
import com.zhouwei.mzbanner.holder.MZViewHolder

class ContactUsActivity : AppV4Activity() {
    var contact_banner : MZBannerView<String>? = null
    val getBanner : GetBanner = GetBanner(object : AsyCallBack<BannerBean>() {
        override fun onSuccess(toast: String?, type: Int, t: BannerBean?) {
            // Only a reply with code 0 and a non-empty list changes the banner. Otherwise it keeps
            // its layout visibility. t and data are force-unwrapped, so a null reply throws here.
            if (t!!.code == 0) {
                if (t.data!!.isNotEmpty()) {
                    contact_banner!!.visibility = View.VISIBLE
                    val bannerImgPathList = ArrayList<String>()
                    // Paths are built in order, so an index into bannerImgPathList is the same
                    // index into t.data, which the click listener depends on.
                    t.data.mapTo(bannerImgPathList) { ConventionalUtils.pathPrefix(it.image) }

                    // The listener captures this reply's t.data. Every tap is reported through
                    // postBannerClick, even when no screen opens.
                    contact_banner!!.setBannerPageClickListener { _, position ->
                        if (t.data[position].jumptype == 1) {
                            // linkurl is force-unwrapped for jumptype 1, so a null link throws
                            // instead of being skipped.
                            if (t.data[position].linkurl!!.isNotEmpty()) {
                                startVerifyActivity(
                                    WebPageActivity::class.java, Intent()
                                        .putExtra("type", "详情")
                                        .putExtra("linkUrl", t.data[position].linkurl)
                                        .putExtra("title", t.data[position].title)
                                )
                            }

                        } else if (t.data[position].jumptype == 2) {
                            // For jumptype 2, only a linkurl of exactly "1" or "2" opens a screen.
                            // Any other value opens nothing.
                            if (t.data[position].linkurl=="1") {
                                startVerifyActivity(CooperationActivity::class.java)
                            } else if (t.data[position].linkurl=="2") {
                                startVerifyActivity(
                                    BannerMeetingActivity::class.java, Intent()
                                        .putExtra("jumpImage", t.data[position].jumpimage)
                                        .putExtra("param_id", t.data[position].param_id)
                                        .putExtra("title", t.data[position].title)
                                )
                            }
                        }
                        // One shared PostBannerClick is reused, so banner_id is overwritten before
                        // each execute. Rapid taps send whichever id was set last.
                        postBannerClick.banner_id = t.data[position].id.toString()
                        postBannerClick.execute(false)
                    }

                    // One item turns off looping and the indicator, so the banner stays static.
                    // With two or more items it loops with indicators, a delay of 4000 and a
                    // scroll duration of 1000.
                    if (t.data.size==1) {
                        contact_banner!!.setCanLoop(false)
                        contact_banner!!.setIndicatorVisible(false)
                    } else {
                        contact_banner!!.setCanLoop(true)
                        contact_banner!!.setIndicatorVisible(true)
                        //设置指示器的图片（未选中和选中）
                        contact_banner!!.setIndicatorRes(
                            R.drawable.shape_banner_indicator_unselect,
                            R.drawable.shape_banner_indicator_select
                        )
                        // 设置指示器图片之间的padding
                        contact_banner!!.setIndicatorPadding(0,0,20,0)

                        //设置轮播间隔时间
                        contact_banner!!.setDelayedTime(4000)
                        //设置滚动动画持续时间
                        contact_banner!!.setDuration(1000)
                    }
                    // Pages are set after the loop settings are applied. Each page gets a fresh
                    // MZBannerViewHolder.
                    contact_banner!!.setPages(bannerImgPathList) {
                        MZBannerViewHolder()
                    }
                    // start runs even when looping is off, for example with one item.
                    contact_banner!!.start()
                }
            }
        }

    })

    /**
     * Success replies are ignored. The call exists only to record the tap.
     */
    val postBannerClick = PostBannerClick(object : AsyCallBack<BannerClickBean>() {
        override fun onSuccess(toast: String?, type: Int, t: BannerClickBean?) {

        }
    })

    val postUserConnectus = PostUserConnectus(object :AsyCallBack<UserConnectusBean>() {
        override fun onSuccess(toast: String?, type: Int, t: UserConnectusBean?) {
            // Code 0 opens the success dialog. Any other code shows the server message, and the
            // typed fields stay in place.
            if (t!!.code==0) {
                showSubmitDialog()
            } else {
                UtilToast.show(t.message)
            }
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.re_back).clickWithTrigger {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tv_title).text = "联系我们"
        contact_banner = findViewById(R.id.contact_banner)

        // The stored phone is shown through passString with 4 and 4, not as raw text.
        findViewById<TextView>(R.id.tv_phone).text = ConventionalUtils.passString(BaseApplication.basePreferences.getUserPhone(), 4, 4)

        // 需求填写
        findViewById<EditText>(R.id.et_demand).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over 80. For example, 12 characters display "12/80". No
                // limit is enforced here.
                findViewById<TextView>(R.id.tv_demand_num).text = "${s!!.length}/80"
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The name is checked before the demand, and the first empty one shows a toast and stops.
        // Trimming means input made only of spaces counts as empty.
        findViewById<RelativeLayout>(R.id.re_submit).clickWithTrigger {
            if (findViewById<EditText>(R.id.et_name).text.toString().trim().isEmpty()) {
                UtilToast.show("请输入联系人姓名")
                return@clickWithTrigger
            }

            if (findViewById<EditText>(R.id.et_demand).text.toString().trim().isEmpty()) {
                UtilToast.show("请输入您的需求")
                return@clickWithTrigger
            }

            postUserConnectus.name = findViewById<EditText>(R.id.et_name).text.toString().trim()
            // The phone comes from preferences, not from an input, so it is always the logged-in
            // user's stored number.
            postUserConnectus.phone = BaseApplication.basePreferences.getUserPhone()
            postUserConnectus.content = findViewById<EditText>(R.id.et_demand).text.toString().trim()
            postUserConnectus.execute()
        }
    }

    private fun initData() {
        // position must be set before execute, because it selects which banner set the server
        // returns.
        getBanner.position = 5
        getBanner.execute()
    }

    /**
     * createView stores img_banner and onBind uses it, so each holder must have createView called
     * before onBind.
     */
    inner class MZBannerViewHolder : MZViewHolder<String> {
        var img_banner: ImageView? = null

        override fun createView(context: Context?): View {
            val view =
                LayoutInflater.from(context).inflate(R.layout.layout_noloop_banner, null)
            img_banner = view.findViewById(R.id.img_banner)
            return view
        }

        /**
         * Loads the prefixed path with Glide, using default_logo_long for both the placeholder and
         * the error image.
         */
        override fun onBind(context: Context?, position: Int, data: String?) {
            // 数据绑定
            GlideLoader.getInstance().get(data, img_banner, R.mipmap.default_logo_long, R.mipmap.default_logo_long)
        }
    }

    //提交成功后的弹窗
    private fun showSubmitDialog() {
        // The dialog cannot be cancelled, so tv_confirm is the only way out. Confirming dismisses
        // it and finishes the activity.
        val dialog = FullScreenDialog(context)
        val view = View.inflate(context, R.layout.dialog_contact_submit, null)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setWH(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.findViewById<TextView>(R.id.tv_confirm).clickWithTrigger {
            dialog.dismiss()
            finish()
        }
        dialog.show()
    }
}
