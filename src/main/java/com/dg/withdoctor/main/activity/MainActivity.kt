/*
 * Hosts the main screen: a four-tab bottom bar that swaps fragments through a NavigationManager,
 * plus a chain of start-up dialogs. onCreate sets the layout, then initView wires the tabs and
 * either runs the first-launch guide overlay or, on later launches, runs the first-register ad
 * request; after that, initData fires the version check. The version callback opens a
 * non-cancelable update dialog when the server build is newer; otherwise it offers a notification
 * prompt if notifications are off. The guide step counter, the back-press timestamp and the two
 * request objects are activity state shared by these callbacks, and onDestroy stops any update
 * download.
 */
package com.dg.withdoctor.main.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dg.withdoctor.R
import com.dg.withdoctor.appointmentLive.activity.AppointmentLiveActivity
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetGetVersion
import com.dg.withdoctor.base.conn.api.GetcommonGetAd
import com.dg.withdoctor.base.conn.bean.CommonGetAdBean
import com.dg.withdoctor.base.conn.bean.GetVersionBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.DownLoadService
import com.dg.withdoctor.base.utils.NotificationsUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.main.adapter.VersionUpdateAdapter
import com.dg.withdoctor.main.fragment.CooperativeFragment
import com.dg.withdoctor.main.fragment.CreateMeetingFragment
import com.dg.withdoctor.main.fragment.HomeFragment
import com.dg.withdoctor.main.fragment.MineFragment
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.fragment.navigation.NavigationManager
import com.yh.superhelperx.fragment.navigation.NavigationManagerFactory
import com.yh.superhelperx.fragment.navigation.OnNavigationChangeCallBack
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.util.UtilToast
import java.text.NumberFormat

class MainActivity : AppV4Activity() {
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so in practice
     * the first press only shows the toast.
     */
    private var firstTime = 0L
    private var navigationManager: NavigationManager<Fragment>? = null
    /**
     * Number of the guide image on screen, counting from 1. Each tap on the guide adds one, and
     * reaching 4 ends the guide.
     */
    private var currentGuide = 1
    /**
     * Each response opens at most one dialog: the update dialog when the server version is newer,
     * or else the notification prompt.
     */
    val getGetVersion = GetGetVersion(object : AsyCallBack<GetVersionBean>() {
        override fun onSuccess(toast: String?, type: Int, t: GetVersionBean?) {
            if (t!!.code != null && t.code == 0) {
                val versionCode = ConventionalUtils.getVersionCode(context)
                // The server sends its version code as a string and it is compared as an int. For
                // example, local 12 and server "13" opens the update dialog, while local 13 and
                // server "13" falls through to the notification check.
                if (versionCode < Integer.parseInt(t.data!!.code!!)) {
                    updateVersion(t.data)
                } else {
                    if (!NotificationsUtils.isNotificationEnabled(context)) {
                        openNoticeDialog()
                    }
                }
            }
        }
    })
    /**
     * The callback opens the first-register dialog only when the response code is 0 and an image
     * path is present.
     */
    val getcommonGetAd = GetcommonGetAd(object : AsyCallBack<CommonGetAdBean>() {
        override fun onSuccess(toast: String?, type: Int, t: CommonGetAdBean?) {
            if (t!!.code != null && t.code == 0) {
                if (t.data!!.image != null) {
                    showFirstRegisterDialog(t.data.image!!)
                }
            }
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initView()
        initData()
    }

    /**
     * The bar container is lifted above an on-screen navigation bar only when one exists and
     * gesture navigation is off. Otherwise its margin is reset to 0, so returning from a settings
     * change restores the layout.
     */
    override fun onResume() {
        val re_item = findViewById<RelativeLayout>(R.id.re_item)
        // The cast requires re_item's parent to be a FrameLayout.
        val layoutParams = re_item.layoutParams as FrameLayout.LayoutParams
        if (ConventionalUtils.checkDeviceHasNavigationBar(context) && !ConventionalUtils.navigationGestureEnabled(context)) {
            layoutParams.bottomMargin = ConventionalUtils.getCurrentNavigationBarHeight(context)
        } else {
            layoutParams.bottomMargin = 0
        }
        re_item.layoutParams = layoutParams
        super.onResume()
    }

    @SuppressLint("HandlerLeak")
    private fun initView() {
        // Fragments are hosted in the main_navigation container.
        navigationManager = NavigationManagerFactory.createV4(
            this,
            R.id.main_navigation
        )
        val onColor = ContextCompat.getColor(this, R.color.color_main)
        val offColor = ContextCompat.getColor(this, R.color.color_B6)
        // The order of this list sets the positions the change callback receives: 0 Home, 1
        // CreateMeeting, 2 Cooperative, 3 Mine.
        navigationManager!!.addFragment(
            HomeFragment::class.java,
            CreateMeetingFragment::class.java,
            CooperativeFragment::class.java,
            MineFragment::class.java
        )
        navigationManager!!.setOnNavigationChangeCallBack(object :
            OnNavigationChangeCallBack<Fragment> {
            // Every tab is first reset to its unselected icon and grey text, and then only the tab
            // at position is highlighted. This way a switch never leaves two tabs lit.
            override fun onNavigationChange(fragment: Fragment?, position: Int) {
                findViewById<ImageView>(R.id.img_home).setImageResource(R.mipmap.icon_home_unselect)
                findViewById<ImageView>(R.id.img_create).setImageResource(R.mipmap.icon_create_unselect)
                findViewById<ImageView>(R.id.img_cooperative).setImageResource(R.mipmap.icon_cooperative_unselect)
                findViewById<ImageView>(R.id.img_mine).setImageResource(R.mipmap.icon_mine_unselect)
                findViewById<TextView>(R.id.tv_home).setTextColor(offColor)
                findViewById<TextView>(R.id.tv_create).setTextColor(offColor)
                findViewById<TextView>(R.id.tv_cooperative).setTextColor(offColor)
                findViewById<TextView>(R.id.tv_mine).setTextColor(offColor)
                when (position) {
                    0 -> {
                        findViewById<ImageView>(R.id.img_home)
                            .setImageResource(R.mipmap.icon_home_select)
                        findViewById<TextView>(R.id.tv_home).setTextColor(onColor)
                    }
                    1 -> {
                        findViewById<ImageView>(R.id.img_create)
                            .setImageResource(R.mipmap.icon_create_select)
                        findViewById<TextView>(R.id.tv_create).setTextColor(onColor)
                    }
                    2 -> {
                        findViewById<ImageView>(R.id.img_cooperative)
                            .setImageResource(R.mipmap.icon_cooperative_select)
                        findViewById<TextView>(R.id.tv_cooperative).setTextColor(onColor)
                    }
                    3 -> {
                        findViewById<ImageView>(R.id.img_mine)
                            .setImageResource(R.mipmap.icon_mine_select)
                        findViewById<TextView>(R.id.tv_mine).setTextColor(onColor)
                    }
                }
            }
        })
        // Home is the starting tab.
        navigationManager!!.show(HomeFragment::class.java)
        findViewById<LinearLayout>(R.id.ll_home).setOnClickListener {
            navigationManager!!.show(
                HomeFragment::class.java
            )
        }
        // This tab starts AppointmentLiveActivity through startVerifyActivity rather than showing
        // CreateMeetingFragment.
        findViewById<LinearLayout>(R.id.ll_create).setOnClickListener {
            startVerifyActivity(
                AppointmentLiveActivity::class.java
            )
        }
        findViewById<LinearLayout>(R.id.ll_cooperative)
            .clickWithTrigger(block = {
                navigationManager!!.show(
                    CooperativeFragment::class.java
                )
            })
        findViewById<LinearLayout>(R.id.ll_mine).setOnClickListener {
            navigationManager!!.show(
                MineFragment::class.java
            )
        }
        // 判断是否第一次进来
        if (BaseApplication.basePreferences.isGuide.isEmpty()) {
            // 是第一次进来
            findViewById<ImageView>(R.id.img_guide).visibility = View.VISIBLE
            // 是全面屏
            val wDivideH = ConventionalUtils.getScreenWidth(this)
                .toDouble() / ConventionalUtils.getScreenHeight(this)
            // The ratio picks between two image sets. For example, a 1080x2340 screen gives about
            // 0.46, which is below 0.56, so it gets guide images 4 to 6; a 1080x1920 screen gives
            // 0.5625 and gets images 1 to 3.
            if (wDivideH < 0.56) {
                findViewById<ImageView>(R.id.img_guide).setImageResource(R.mipmap.icon_main_guide_4)
            } else {
                findViewById<ImageView>(R.id.img_guide).setImageResource(R.mipmap.icon_main_guide_1)
            }

            // Taps step the counter 1→2→3→4. Values 2 and 3 swap the image, and 4 saves the flag,
            // hides the overlay and may run the ad request, so the user sees three images in all.
            findViewById<ImageView>(R.id.img_guide)
                .clickWithTrigger(block = {
                    currentGuide++
                    if (wDivideH < 0.56) {
                        when (currentGuide) {
                            2 -> findViewById<ImageView>(R.id.img_guide).setImageResource(R.mipmap.icon_main_guide_5)
                            3 -> findViewById<ImageView>(R.id.img_guide).setImageResource(R.mipmap.icon_main_guide_6)
                            else -> {
                                // 非第一次进来
                                BaseApplication.basePreferences.isGuide = "1"
                                findViewById<ImageView>(R.id.img_guide).visibility = View.GONE
                                // The ad request waits until the guide is gone, so its dialog does
                                // not open under the overlay on a first launch.
                                if (BaseApplication.basePreferences
                                        .isFirstRegister
                                ) {
                                    getcommonGetAd.position = 11
                                    getcommonGetAd.execute()
                                }
                            }
                        }
                    } else {
                        when (currentGuide) {
                            2 -> findViewById<ImageView>(R.id.img_guide).setImageResource(R.mipmap.icon_main_guide_2)
                            3 -> findViewById<ImageView>(R.id.img_guide).setImageResource(R.mipmap.icon_main_guide_3)
                            else -> {// 非第一次进来
                                BaseApplication.basePreferences
                                    .isGuide = "1"
                                findViewById<ImageView>(R.id.img_guide)
                                    .visibility = View.GONE
                                if (BaseApplication.basePreferences
                                        .isFirstRegister
                                ) {
                                    getcommonGetAd.position = 11
                                    getcommonGetAd.execute()
                                }
                            }
                        }
                    }
                })

        } else {
            //不是第一次进来
            // 请求是否是首次注册
            if (BaseApplication.basePreferences
                    .isFirstRegister
            ) {
                // On later launches the ad is requested right away, as long as the user has not
                // yet dismissed it.
                getcommonGetAd.position = 11
                getcommonGetAd.execute()
            }
        }
    }

    private fun initData() {
        // Runs after initView, so the version request starts after any ad request.
        getGetVersion.execute()
    }

    /**
     * The dialog is not cancelable, so the back key and outside taps do not close it. Tapping the
     * image is the way out.
     */
    private fun showFirstRegisterDialog(image: String) {
        val fullScreenDialog = FullScreenDialog(context)
        val view = View.inflate(context, R.layout.dialog_first_register, null)
        fullScreenDialog.setContentView(view)
        fullScreenDialog.setWH(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        fullScreenDialog.setCancelable(false)
        // The image path goes through ConventionalUtils.pathPrefix before Glide loads it into the
        // dialog image.
        GlideLoader.getInstance().get(
            ConventionalUtils.pathPrefix(image),
            view.findViewById(R.id.img_first_register), 0, 0
        )
        // Clearing isFirstRegister stops both request sites in initView from running the ad
        // request on later launches.
        view.findViewById<ImageView>(R.id.img_first_register)
            .clickWithTrigger(block = {
                BaseApplication.basePreferences.isFirstRegister =
                    false
                fullScreenDialog.dismiss()
            })
        fullScreenDialog.show()
    }

    private fun showCreateMeetingDialog() {
        val fullScreenDialog = FullScreenDialog(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_create_meeting, null)
        fullScreenDialog.setContentView(view)
        fullScreenDialog.setDialogGravity(Gravity.CENTER)
        fullScreenDialog.setTransparent()
        view.findViewById<TextView>(R.id.tv_create_meeting_cancel).clickWithTrigger(block = {
            fullScreenDialog.dismiss()
        })
        view.findViewById<TextView>(R.id.tv_create_meeting_confirm).clickWithTrigger(block = {
            fullScreenDialog.dismiss()
        })
        fullScreenDialog.show()
    }

    /**
     * Shown from the version callback when no update is pending and the system reports
     * notifications disabled.
     */
    private fun openNoticeDialog() {
        val fullScreenDialog = FullScreenDialog(context)
        val view = View.inflate(context, R.layout.dialog_center_notice, null)
        fullScreenDialog.setContentView(view)
        fullScreenDialog.setWH(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        fullScreenDialog.setDialogGravity(Gravity.CENTER)
        view.findViewById<TextView>(R.id.tv_title).text = "打开推送,不错过每一场精彩直播"
        view.findViewById<TextView>(R.id.tv_left).text = "暂不开启"
        view.findViewById<TextView>(R.id.tv_left).setTextColor(ContextCompat.getColor(view.context,R.color.color_69))
        view.findViewById<TextView>(R.id.tv_right).text = "去开启"
        view.findViewById<TextView>(R.id.tv_left).clickWithTrigger(block = {
            fullScreenDialog.dismiss()
        })
        // The right button hands off to NotificationsUtils.requestNotify and then closes the
        // prompt. The left button only closes it.
        view.findViewById<TextView>(R.id.tv_right)
            .clickWithTrigger(block = {
                NotificationsUtils.requestNotify(view.context)
                fullScreenDialog.dismiss()
            })
        fullScreenDialog.show()
    }

    /**
     * The dialog is not cancelable, so a choice must be made with the exit or update button.
     */
    private fun updateVersion(data: GetVersionBean.Data) {
        val fullScreenDialog = FullScreenDialog(context)
        val view = View.inflate(context, R.layout.dialog_version_update, null)
        fullScreenDialog.setContentView(view)
        fullScreenDialog.setCancelable(false)
        view.findViewById<RecyclerView>(R.id.rv_version_update)
            .setLayoutManager(LinearLayoutManager(view.context, RecyclerView.VERTICAL, false))
        val adapter = VersionUpdateAdapter()
        view.findViewById<RecyclerView>(R.id.rv_version_update).setAdapter(adapter)
        // The release notes in data.content fill the vertical list.
        adapter.setNewData(data.content)
        view.findViewById<TextView>(R.id.tv_exit)
            .clickWithTrigger(block = {
                if (data.is_force == null || data.is_force != 0) {
                    fullScreenDialog.dismiss()
                    BaseApplication.INSTANCE.appExit()
                } else {
                    fullScreenDialog.dismiss()
                }
            })
        // Both buttons are disabled while the download runs, so it cannot be started twice or
        // abandoned midway. onFail turns them back on.
        view.findViewById<TextView>(R.id.tv_update)
            .clickWithTrigger(block = {
                // 下载升级文件
                // 取消可以不能点击
                view.findViewById<TextView>(R.id.tv_exit).isClickable = false
                view.findViewById<TextView>(R.id.tv_update).isClickable = false
                DownLoadService.Start(
                    view.context,
                    object : DownLoadService.CallBack {
                        override fun onCallBack(downloadService: DownLoadService?) {
                            // The file name joins the prefix with the server version. For example,
                            // version "2.1" gives "withdoctor_2.1" with the ".apk" extension.
                            downloadService!!.updata(data.linkurl, "withdoctor_" + data.version, ".apk")
                        }

                        @SuppressLint("SetTextI18n")
                        override fun onLoadProgress(
                            progress: Double,
                            max: Double
                        ) {
                            // The ratio is formatted as a whole percent. For example, 512 of 1024
                            // gives 0.5, which shows as "50%".
                            val percent = NumberFormat.getPercentInstance()
                                .format(progress / max)
                            // A tiny negative ratio formats as "-0%", and it is shown as plain 0%
                            // instead. runOnUiThread lets these callbacks update views whichever
                            // thread they arrive on.
                            if (percent == "-0%") {
                                runOnUiThread { view.findViewById<TextView>(R.id.tv_update).text = "下载中0%" }
                            } else {
                                runOnUiThread {
                                    view.findViewById<TextView>(R.id.tv_update)
                                        .text = "下载中" + NumberFormat.getPercentInstance()
                                        .format(progress / max)
                                }
                            }
                        }

                        // Once the download ends the app exits.
                        override fun onEnd() {
                            BaseApplication.INSTANCE.appExit()
                        }

                        // The failure text replaces the progress, and both buttons become
                        // clickable again so the user can retry or exit.
                        override fun onFail() {
                            runOnUiThread {
                                view.findViewById<TextView>(R.id.tv_update).text = "下载失败"
                                view.findViewById<TextView>(R.id.tv_exit).isClickable = true
                                view.findViewById<TextView>(R.id.tv_update).isClickable = true
                            }
                        }
                    })
            })
        fullScreenDialog.show()
    }

    override fun onBackPressed() {
        // 连续按两次返回键才将应用退到后台
        val secondTime = System.currentTimeMillis()
        // A second press within 2000 ms of the toast counts as confirmation. For example, a toast
        // at 10000 ms followed by a press at 11500 ms gives a gap of 1500, which is under 2000.
        if (secondTime - firstTime < 2000) {
            // The task is moved to the background instead of the activity being finished, so the
            // app's state is kept.
            moveTaskToBack(true)
        } else {
            UtilToast.show("再按一次退出与医在线")
            // A press that comes too late restarts the 2000 ms window from this press.
            firstTime = secondTime
        }
    }

    override fun onDestroy() {
        // The download service is stopped before super.onDestroy, so an update download does not
        // keep running after the activity is gone.
        DownLoadService.stopDownLoadService(context)
        super.onDestroy()
    }

    // 不调用super，不保存实例状态
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }
}
