package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.content.pm.ActivityInfo
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.PostRoomViewer
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.conn.bean.RoomTeachersBean
import com.dg.withdoctor.base.conn.bean.RoomViewerBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingInteractiveFragment
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingQuestionFragment
import com.scwang.smartrefresh.layout.util.SmartUtil
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.http.AsyCallBack
import kotlinx.android.synthetic.main.activity_webinars_meeting.*
import java.util.Random

class WebinarsMeetingActivity : AppV4Activity() {

    private var dataBean: RoomInfoBean? = null
    var teacherBean: RoomTeachersBean.Data? = null

    private var displayOrientation = 0
    private var currentPagePosition = 1

    /*显示或隐藏全屏控制栏*/
    private fun changeLiveStatusBarScreen() {
        if (ll_fullscreen.visibility == View.GONE) {
            // This throws if data or tag_ad is null. The same holds for every
            // dataBean!!.data!!.tag_ad!! below.
            dataBean!!.data!!.tag_ad!!.let {
                if (it.isNotEmpty()) {
                    val layoutParams = re_live_band_ad.layoutParams as FrameLayout.LayoutParams
                    // While the fullscreen bar is shown the ad sits 50dp up, and it drops back to
                    // 5dp when the bar hides.
                    layoutParams.bottomMargin = SmartUtil.dp2px(50f)
                    re_live_band_ad.layoutParams = layoutParams
                }
            }

            ll_fullscreen.visibility = View.VISIBLE
        } else {
            dataBean!!.data!!.tag_ad!!.let {
                if (it.isNotEmpty()) {
                    val layoutParams = re_live_band_ad.layoutParams as FrameLayout.LayoutParams
                    layoutParams.bottomMargin = SmartUtil.dp2px(5f)
                    re_live_band_ad.layoutParams = layoutParams
                }
            }

            ll_fullscreen.visibility = View.GONE
        }
    }

    /*视频横竖屏切换*/
    private fun changeLiveScreen() {
        // Only 0 and 1 are handled; any other value changes nothing, but scrollToDown still runs.
        if (displayOrientation == 0) {
            displayOrientation = 1 // 切换为全屏状态
            pLVideoView.visibility = View.VISIBLE
            img_stretch_bottom.setImageResource(R.mipmap.icon_meeting_small_video)
            // 等于1024就是全屏，为0取消全屏
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )

            // This must be set before showLiveFullScreenAd runs, because that method picks its
            // width branch from requestedOrientation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE


            var layoutParams_ll_video = ll_video.layoutParams
            layoutParams_ll_video.width = RelativeLayout.LayoutParams.MATCH_PARENT
            layoutParams_ll_video.height = RelativeLayout.LayoutParams.MATCH_PARENT
            ll_video.layoutParams = layoutParams_ll_video

            var layoutParams_pLVideoView = pLVideoView.layoutParams
            layoutParams_pLVideoView.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            layoutParams_pLVideoView.height = RelativeLayout.LayoutParams.MATCH_PARENT
            pLVideoView.layoutParams = layoutParams_pLVideoView

            hideSystemUI()
            re_item.setBackgroundColor(ContextCompat.getColor(context, R.color.color_black))
            re_titlebar.visibility = View.GONE
            ll_other_layout.visibility = View.GONE
            ll_bottom.visibility = View.GONE
            img_fullscreen.setImageResource(R.mipmap.icon_video_smallscreen)

            //显示广告图
            dataBean!!.data!!.tag_ad!!.let {
                if (it.isNotEmpty()) {
                    showLiveFullScreenAd()
                    re_live_band_ad.visibility = View.VISIBLE
                    val layoutParams = re_live_band_ad.layoutParams as FrameLayout.LayoutParams
                    layoutParams.bottomMargin = SmartUtil.dp2px(50f)
                    re_live_band_ad.layoutParams = layoutParams
                }
            }
        } else if (displayOrientation == 1) { // 从全屏切换为竖屏
            displayOrientation = 0

            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT


            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)


            // 调整 竖全屏 这里比例为 全屏宽度填充，根据宽度算出高度
            var layoutParams_ll_video = ll_video.layoutParams
            layoutParams_ll_video.width = RelativeLayout.LayoutParams.MATCH_PARENT
            layoutParams_ll_video.height =
                ConventionalUtils.getScreenWidth(this) * 9 / 16
            ll_video.layoutParams = layoutParams_ll_video
            // 调整 竖全屏 结束

            var layoutParams_pLVideoView = pLVideoView.layoutParams
            layoutParams_pLVideoView.width = RelativeLayout.LayoutParams.MATCH_PARENT
            layoutParams_pLVideoView.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            pLVideoView.layoutParams = layoutParams_pLVideoView

            showSystemUI()
            re_item.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white))
            re_titlebar.visibility = View.VISIBLE
            ll_other_layout.visibility = View.VISIBLE
            // On page 0 the bottom bar stays hidden after leaving fullscreen.
            if (currentPagePosition != 0)
                ll_bottom.visibility = View.VISIBLE
            img_fullscreen.setImageResource(R.mipmap.icon_video_fullscreen)
        }
        // Both lists scroll to the end after every switch, in either direction.
        scrollToDown()
    }

    /*显示直播间全屏广告*/
    private fun showLiveFullScreenAd() {
        dataBean!!.data!!.tag_ad!!.let {
            // The ad shows only when is_reback is 0 and is_living is nonzero. The same tag_ad list
            // is read again below, so it must not change in between.
            if (it.isNotEmpty() && dataBean!!.data!!.is_reback == 0 && dataBean!!.data!!.is_living != 0) {
                val random = Random()
                // nextInt needs a positive bound, which the isNotEmpty check above guarantees.
                val adIndex = random.nextInt(dataBean!!.data!!.tag_ad!!.size)
                img_live_band_ad.visibility = View.VISIBLE
                var layoutParams = img_live_band_ad.layoutParams
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { // 横屏
                    layoutParams.width =
                        dataBean!!.data!!.tag_ad!![adIndex].width!!.toInt() * ConventionalUtils.getScreenHeight(
                            this
                        ) / 750
                } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { // 竖屏
                    // Same scaling against the screen width. If neither orientation was requested,
                    // the width keeps its previous value.
                    layoutParams.width =
                        dataBean!!.data!!.tag_ad!![adIndex].width!!.toInt() * ConventionalUtils.getScreenWidth(
                            this
                        ) / 750
                }
                img_live_band_ad.layoutParams = layoutParams
                GlideLoader.getInstance()
                    .get(ConventionalUtils.pathPrefix(dataBean!!.data!!.tag_ad!![adIndex].image), img_live_band_ad)
                // Dismiss hides the whole ad container, and the listener is set again on each
                // show.
                img_live_band_ad_dismiss.clickWithTrigger {
                    re_live_band_ad.visibility = View.GONE
                }
            }
        }
    }

    private fun scrollToDown() {
        // The non-null casts throw if either callback is missing or of another type.
        val fragment = getAppCallBack(MeetingInteractiveFragment::class.java) as MeetingInteractiveFragment.ReceiveCommentListener
        fragment.scrollToDown()
        val fragment1 = getAppCallBack(MeetingQuestionFragment::class.java) as MeetingQuestionFragment.MeetingQuestionCallBack
        fragment1.scrollToDown()
    }

    /*离开直播间打点*/
    private val postRoomViewer = PostRoomViewer(object : AsyCallBack<RoomViewerBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomViewerBean?) {
            // Only a nonzero type closes the activity; type 0 stays on the page.
            if (type!=0){
                finish()
            }
        }
    })

    private fun leaveMeeting(type:Int){
        postRoomViewer.id=BaseApplication.basePreferences.userId
        postRoomViewer.room_id=dataBean!!.data!!.id.toString()
        postRoomViewer.type="2"
        // Type 0 is executed with false and every other type with true. The type is passed through
        // and comes back in onSuccess.
        if (type==0){
            postRoomViewer.execute(false,type)
        }else{
            postRoomViewer.execute(true,type)
        }
    }
}
