package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.view.FullScreenDialog
import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.PLOnErrorListener
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.glide.GlideLoader

class WebinarsMeetingActivity : AppV4Activity() {
    var dataBean: RoomInfoBean? = null
    var fullScreenDialog: FullScreenDialog? = null

    // Starts live playback and wires up the player's cover, info, error and touch handling
    @SuppressLint("SetTextI18n")
    private fun startLive() {
        // The loading bar stays visible until rendering starts or buffering ends.
        findViewById<ProgressBar>(R.id.live_videoAD_loading).visibility = View.VISIBLE
        var avOptions = AVOptions()
        avOptions.setInteger("live-streaming", 1) //如果是直播为1，点播为0。
        avOptions.setInteger("fast-open", 1)//是否 开启秒开模式
        findViewById<PLVideoTextureView>(R.id.pLVideoView).setAVOptions(avOptions)
        findViewById<ImageView>(R.id.img_live_cover).visibility = View.VISIBLE
        // dataBean and its data must be set before startLive is called, or every !! here and in
        // the error listener throws.
        GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(dataBean!!.data!!.logo), findViewById<ImageView>(R.id.img_live_cover), R.mipmap.default_logo_long, R.mipmap.default_logo_long)
        findViewById<PLVideoTextureView>(R.id.pLVideoView).setVideoPath(dataBean!!.data!!.rtmp)//视频路径
        findViewById<PLVideoTextureView>(R.id.pLVideoView).setVolume(2f, 2f)//声量调整
        findViewById<PLVideoTextureView>(R.id.pLVideoView).start()
        findViewById<PLVideoTextureView>(R.id.pLVideoView).setOnInfoListener { what, extra ->

            if (what == 200) {
                if (findViewById<PLVideoTextureView>(R.id.pLVideoView).isPlaying) {
                    findViewById<ImageView>(R.id.img_live_cover).visibility = View.GONE
                    // Playback is running again, so earlier IO errors no longer count toward the
                    // threshold of more than 3.
                    liveIoErrorCount = 0
                }
            }
            if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {        //播放成功后隐藏加载界面 开始播放

                // findViewById may return null when the layout has no such view, so the bar is
                // only touched when it exists.
                if (findViewById<ProgressBar>(R.id.live_videoAD_loading) != null) {
                    findViewById<ImageView>(R.id.img_live_cover).visibility = View.GONE
                    findViewById<ProgressBar>(R.id.live_videoAD_loading).visibility = View.GONE
                }
            } else if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_START) {    //等待缓冲中，此时应该显示一个 loading 界面

                if (findViewById<ProgressBar>(R.id.live_videoAD_loading) != null) {
                    findViewById<ProgressBar>(R.id.live_videoAD_loading).visibility = View.VISIBLE
                }
            } else if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_END) { //加载结束,停止loading显示

                if (findViewById<ProgressBar>(R.id.live_videoAD_loading) != null) {
                    findViewById<ProgressBar>(R.id.live_videoAD_loading).visibility = View.GONE
                }
            }
        }
        findViewById<PLVideoTextureView>(R.id.pLVideoView).setOnErrorListener { errorCode ->

            when (errorCode) {
                PLOnErrorListener.ERROR_CODE_OPEN_FAILED -> {         //视频源打开失败

                    findViewById<ImageView>(R.id.img_live_cover).visibility = View.VISIBLE
                    liveIoErrorCount = 0
                    //1.开始新一轮开播请求
                    if (ConventionalUtils.isNetworkAvailable(context)) {
                        // The room state is re-queried with the current user and room id before
                        // the user is asked to retry.
                        getRoomIsLiving.id = BaseApplication.basePreferences.userId
                        getRoomIsLiving.room_id = dataBean!!.data!!.id.toString()
                        getRoomIsLiving.execute(false)
                        // A dialog is opened only when none exists or the existing one is hidden,
                        // so repeated errors never stack dialogs.
                        if (fullScreenDialog != null) {
                            if (!fullScreenDialog!!.isShowing) {
                                liveOpenFailDialog("您当前直播中断或无信号，请更换其他网络后点击重试")
                            }
                        } else {
                            liveOpenFailDialog("您当前直播中断或无信号，请更换其他网络后点击重试")
                        }
                    } else {
                        if (fullScreenDialog != null) {
                            if (!fullScreenDialog!!.isShowing) {
                                liveOpenFailDialog("您的网络信号弱，请切换4G或wifi网络重试")
                            }
                        } else {
                            liveOpenFailDialog("您的网络信号弱，请切换4G或wifi网络重试")
                        }
                    }
                }
                PLOnErrorListener.ERROR_CODE_IO_ERROR -> {        //视频流，解码 io 异常
                    // Failures are counted before reacting. Starting from 0, errors one to four
                    // only raise the count to 4, and the fifth sees 4 > 3 and shows the cover and
                    // the dialog.
                    if (liveIoErrorCount > 3) {
                        findViewById<ImageView>(R.id.img_live_cover).visibility = View.VISIBLE
                        //1.开始新一轮开播请求
                        if (ConventionalUtils.isNetworkAvailable(context)) {
                            getRoomIsLiving.id = BaseApplication.basePreferences.userId
                            getRoomIsLiving.room_id = dataBean!!.data!!.id.toString()
                            getRoomIsLiving.execute(false)
                            if (fullScreenDialog != null) {
                                if (!fullScreenDialog!!.isShowing) {
                                    liveOpenFailDialog("您当前直播中断或无信号，请更换其他网络后点击重试")
                                }
                            } else {
                                liveOpenFailDialog("您当前直播中断或无信号，请更换其他网络后点击重试")
                            }
                        } else {
                            findViewById<ImageView>(R.id.img_live_cover).visibility = View.VISIBLE
                            if (fullScreenDialog != null) {
                                if (!fullScreenDialog!!.isShowing) {
                                    liveOpenFailDialog("您的网络信号弱，请切换4G或wifi网络重试")
                                }
                            } else {
                                liveOpenFailDialog("您的网络信号弱，请切换4G或wifi网络重试")
                            }
                            liveIoErrorCount = 0
                        }
                    } else {
                        // The count only drops back to 0 on info code 200 while playing, on an
                        // open failure, or after the no-network dialog below.
                        liveIoErrorCount++
                    }
                }
            }
            true
        }
        findViewById<PLVideoTextureView>(R.id.pLVideoView).setOnTouchListener(View.OnTouchListener { v, event ->

            if (event.action == MotionEvent.ACTION_UP) {
                changeLiveStatusBarScreen()
            }
            // Returning true consumes every touch, so the toggle runs once per gesture, on
            // ACTION_UP only.
            true
        })
    }
}
