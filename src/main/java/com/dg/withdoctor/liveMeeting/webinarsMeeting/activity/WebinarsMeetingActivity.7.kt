package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.jzvd.JZUtils
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.liveMeeting.jzExoVideo.CustomADJzvd
import com.dg.withdoctor.liveMeeting.jzExoVideo.JZMediaExo
import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnErrorListener
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.util.UtilToast

/**
 * Screen for a webinar room: an optional ad clip from ad1.short plays first, then the main video
 * from dataBean.
 */
class WebinarsMeetingActivity : AppV4Activity() {
	private var dataBean: RoomInfoBean? = null
	var isAD2End=false
	var needPay=false
	var meetingNoticeDialog: FullScreenDialog? = null

	@SuppressLint("SetTextI18n")
	fun startADVideo() {
		// Every link in this chain is force-unwrapped, so a null data or ad1 throws here. A null
		// short skips the ad and starts the main video without the ad's auto-play flag.
		if (dataBean!!.data!!.ad1!!.short != null) {
			findViewById<RelativeLayout>(R.id.re_videoPlayer).visibility=View.VISIBLE
			findViewById<RelativeLayout>(R.id.ll_videoAD).visibility = View.VISIBLE
			findViewById<PLVideoTextureView>(R.id.videoADPlayer).setVideoPath(ConventionalUtils.pathPrefix(dataBean!!.data!!.ad1!!.short))
			val options = AVOptions()
			options.setInteger("fast-open", 1)
			findViewById<PLVideoTextureView>(R.id.videoADPlayer).setDisplayAspectRatio(1)
			findViewById<PLVideoTextureView>(R.id.videoADPlayer).setOnInfoListener(object : PLOnInfoListener {
				override fun onInfo(what: Int, extra: Int) {
					// Resume from the current position once the stream reports code 200
					if (what == 200) {
						findViewById<PLVideoTextureView>(R.id.videoADPlayer)?.let {
							// Only resumes when playback has passed at least one full second.
							if (it.currentPosition / 1000 > 0) {
								it.start()
								it.seekTo(it.currentPosition)
							}
						}
					}
					// First frame shown: hide the loading bar and show the remaining seconds
					if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_FRAME_RENDERING) {
						findViewById<ProgressBar>(R.id.videoAD_loading)?.let {
							it.visibility = View.GONE
							val adTime = findViewById<TextView>(R.id.tv_video_ad_time)
							val adPlayer = findViewById<PLVideoTextureView>(R.id.videoADPlayer)
							adTime.visibility=View.VISIBLE
							// Each value is floored to whole seconds before subtracting, e.g.
							// duration 15000 ms and position 3000 ms give "12s". It is set only on
							// the first rendered frame and does not count down afterwards.
							adTime.text="${adPlayer.duration/1000-adPlayer.currentPosition/1000}s | 后自动关闭"
						}
					}
					if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_START) {
						findViewById<ProgressBar>(R.id.videoAD_loading)?.let {
							it.visibility = View.VISIBLE
						}
					}
					if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_END) {
						findViewById<ProgressBar>(R.id.videoAD_loading)?.let {
							it.visibility = View.GONE
						}
					}
				}
			})

			findViewById<PLVideoTextureView>(R.id.videoADPlayer).setOnCompletionListener(object : PLOnCompletionListener {
				override fun onCompletion() {
					// Ending the ad starts the main video with isAutoPlay true, so it plays on
					// Wi-Fi even when meetingNoticeTip is empty.
					findViewById<RelativeLayout>(R.id.ll_videoAD)?.let {
						it.visibility = View.GONE
						startVideo(true)
					}
				}
			})
			findViewById<PLVideoTextureView>(R.id.videoADPlayer).setOnErrorListener { code ->
				when (code) {
					PLOnErrorListener.ERROR_CODE_OPEN_FAILED
					-> UtilToast.show("视频加载失败")
					PLOnErrorListener.ERROR_CODE_IO_ERROR
					-> if (!ConventionalUtils.isNetworkAvailable(context)) {
						UtilToast.show("网络不可用,请切换网络")
					}
				}
				// Returning true reports the error as handled for every code, including those not
				// shown to the user.
				true
			}
			findViewById<PLVideoTextureView>(R.id.videoADPlayer).setAVOptions(options)
			// The ad starts on its own only when meetingNoticeTip is non-empty; otherwise it stays
			// loaded but paused.
			if(BaseApplication.basePreferences.meetingNoticeTip.length>0){
				findViewById<PLVideoTextureView>(R.id.videoADPlayer).start()
			}
		} else {
			startVideo(false)
		}
	}

	@SuppressLint("SetTextI18n")
	fun startVideo(isAutoPlay:Boolean) {
		// The trial notice shows only for a paid room (price above zero) that is_paid marks as 0.
		// A null price throws.
		if(dataBean!!.data!!.price!!>0) {
			if (dataBean!!.data!!.is_paid == 0) {
				findViewById<TextView>(R.id.tv_proved_time).text = "试看${dataBean!!.data!!.free_time}分钟，观看完整版请支付"
				findViewById<TextView>(R.id.tv_proved_price).text = "${dataBean!!.data!!.price}"
				ConventionalUtils.setTextUnderline(findViewById<TextView>(R.id.tv_proved_pay))
				findViewById<LinearLayout>(R.id.ll_proved_time).visibility = View.VISIBLE
			}
		}
		findViewById<RelativeLayout>(R.id.re_videoPlayer).visibility=View.VISIBLE
		val videoPlayer = findViewById<CustomADJzvd>(R.id.videoPlayer)
		videoPlayer.setUp(ConventionalUtils.pathPrefix(dataBean!!.data!!.video), "", 0, JZMediaExo::class.java)
		GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(dataBean!!.data!!.logo),videoPlayer.posterImageView,
				R.mipmap.default_logo_long,R.mipmap.default_logo_long)
		/*自定义SeeKBar*/
		videoPlayer.progressBar.progressDrawable=ContextCompat.getDrawable(context,R.drawable.shape_meeting_video_seekbar_progress)
		videoPlayer.bottomProgressBar.progressDrawable=ContextCompat.getDrawable(context,R.drawable.shape_meeting_video_seekbar_bottom_progress)
		videoPlayer.setAllClickable(true)
		videoPlayer.addProgressListener(StartVideoProgressListener(this))
		if (JZUtils.isWifiConnected(context)) {
			if (BaseApplication.basePreferences.meetingNoticeTip.length>0||isAutoPlay) {
				videoPlayer.startVideo()
			}
		}else{
			// The start button and poster are disabled so the data-usage banner is the only way to
			// begin playback.
			videoPlayer.startButton.visibility= View.GONE
			videoPlayer.posterImageView.isEnabled=false
			findViewById<LinearLayout>(R.id.ll_video_size).visibility= View.VISIBLE
			findViewById<TextView>(R.id.tv_video_size).text="${dataBean!!.data!!.video_size}流量"
			// Off Wi-Fi, playback starts only after the user confirms the data usage
			findViewById<LinearLayout>(R.id.ll_video_size).clickWithTrigger {
				findViewById<CustomADJzvd>(R.id.videoPlayer).startVideo()
				findViewById<LinearLayout>(R.id.ll_video_size).visibility= View.GONE
			}
		}
	}
}
