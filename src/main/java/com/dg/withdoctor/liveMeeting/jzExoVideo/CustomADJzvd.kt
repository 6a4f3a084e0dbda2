/*
 * A video player view built on JzvdStd that adds ad overlays, a playback speed button and its own
 * drag gestures on top of the library's player UI, taking its ad data from the hosting
 * WebinarsMeetingActivity. Playback events from the superclass (progress, completion, start of
 * playing) go to at most one listener of each kind, set through the add methods near the end.
 * Pausing shows a randomly chosen pause ad, and entering fullscreen shows a randomly chosen tag
 * ad. Both are sized from a 750-unit design width against the screen size. Whenever the control
 * bars appear or hide, the margins of the overlay views are moved so they stay clear of the bars.
 * Moves on the surface container run a seek, volume and brightness gesture handler, and the event
 * is then passed on to the library.
 */
package com.dg.withdoctor.liveMeeting.jzExoVideo

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.provider.Settings
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout

import cn.jzvd.JZUtils
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.dg.withdoctor.R
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.scwang.smartrefresh.layout.util.SmartUtil.dp2px
import com.yh.superhelperx.glide.GlideLoader

import kotlinx.android.synthetic.main.custom_jz_layout.view.*

import java.util.Random

class CustomADJzvd :JzvdStd{
    /**
     * Each listener slot holds one callback; a second add call replaces the first, and a null slot
     * means the event is simply not forwarded.
     */
    private var videoProgress:VideoProgress?=null
    private var videoCompletion:VideoCompletion?=null
    private var videoStatePlaying:VideoStatePlaying?=null
    /**
     * Source of dataBean, which holds the pause_ad, tag_ad and is_reback values read below; the !!
     * chains on it throw if any link is null.
     */
    private var activity:WebinarsMeetingActivity?
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        // The cast throws ClassCastException when the view is inflated in any other kind of
        // Context, so this view can only live inside WebinarsMeetingActivity.
        activity = context as WebinarsMeetingActivity?
    }
    var intercept = false//为 true 时拦截所有触摸事件
    var allClickable = false//为 false 时忽略点击
    override fun getLayoutId(): Int {
        return R.layout.custom_jz_layout
    }

    /**
     * Returning true keeps every child control from receiving the gesture, so buttons inside the
     * player stop responding while intercept is set.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (intercept) true else super.onInterceptTouchEvent(ev)
    }

    override fun onClick(v: View?) {
        if (allClickable){
            super.onClick(v)
        }
    }

    override fun onProgress(progress: Int, position: Long, duration: Long) {
        // The superclass runs first so the library's own progress UI is updated before the
        // external listener sees the same values.
        super.onProgress(progress, position, duration)
        videoProgress?.onProgress(progress, position, duration)

    }
    override fun onCompletion() {
        super.onCompletion()
        videoCompletion?.onVideoCompletion()
        // The buffering spinner is hidden so it does not stay on screen after the end, and both ad
        // overlays are closed as well.
        val video_buffer_loading = findViewById<ProgressBar>(R.id.video_buffer_loading)
        video_buffer_loading.visibility = View.GONE
        if (re_pause_ad.visibility == View.VISIBLE){
            re_pause_ad.visibility=View.GONE
        }
        if (re_band_ad.visibility == View.VISIBLE){
            re_band_ad.visibility=View.GONE
        }
    }

    override fun onStatePlaying() {
        super.onStatePlaying()
        videoStatePlaying?.onVideoStatePlaying()
        // Resuming playback always closes the pause ad, so it only shows while the video is
        // paused.
        re_pause_ad.visibility=View.GONE
    }
    override fun onStatePause() {
        super.onStatePause()
        // The pause ad appears only when img_pause_ad is already visible, the user is not leaving
        // the activity and the pause_ad list has items; the dismiss click handler is bound again
        // on each pause.
        if (img_pause_ad.visibility == View.VISIBLE){
            if (!(context as WebinarsMeetingActivity).isUserExit){
                if (activity!!.dataBean!!.data!!.pause_ad!!.isNotEmpty()) {
                    showPauseAd()
                    re_pause_ad.visibility=View.VISIBLE
                    img_pause_ad_dismiss.clickWithTrigger {
                        re_pause_ad.visibility=View.GONE
                    }
                }
            }
        }
    }

    private fun showPauseAd() {
        if (activity!!.dataBean!!.data!!.pause_ad!!.isNotEmpty()){
            // No ad is shown when is_reback equals 0; a null is_reback or any other value lets the
            // ad through.
            if(!(activity!!.dataBean!!.data!!.is_reback != null && activity!!.dataBean!!.data!!.is_reback == 0)){
                val random = Random()
                // nextInt returns an index in [0, size), so the list must not be empty, and the
                // check just above ensures that.
                val adIndex: Int = random.nextInt(activity!!.dataBean!!.data!!.pause_ad!!.size)
                img_pause_ad.visibility = View.VISIBLE
                val layoutParams = img_pause_ad.layoutParams
                when (screen) {
                    Jzvd.SCREEN_NORMAL -> {
                        // Ad widths are given in 750-unit design space; for example, a width of
                        // 300 on a 1080 px wide screen gives 300 * 1080 / 750 = 432 px, with
                        // integer division rounding down. Other screen modes leave the width
                        // unchanged.
                        layoutParams.width = activity!!.dataBean!!.data!!.pause_ad!![adIndex].width!! * ConventionalUtils.getScreenWidth(activity) / 750
                    }
                    Jzvd.SCREEN_FULLSCREEN -> {
                        layoutParams.width = activity!!.dataBean!!.data!!.pause_ad!![adIndex].width!! * ConventionalUtils.getScreenHeight(activity) / 750
                    }
                }
                img_pause_ad.layoutParams = layoutParams
                GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(activity!!.dataBean!!.data!!.pause_ad!![adIndex].image), img_pause_ad)
            }
        }
    }

    override fun setAllControlsVisiblity(topCon: Int, bottomCon: Int, startBtn: Int, loadingPro: Int, posterImg: Int, bottomPro: Int, retryLayout: Int) {
        // When the proved-time row is showing, the band ad sits 35dp above it: the row at 35dp and
        // the ad at 70dp with bottom controls visible, or 5dp and 40dp without them.
        if (ll_proved_time.visibility == View.VISIBLE){
            val layoutParams = ll_proved_time.layoutParams as RelativeLayout.LayoutParams
            val layoutParams2 = re_band_ad.layoutParams  as RelativeLayout.LayoutParams
            if (bottomCon == View.VISIBLE) {
                layoutParams.bottomMargin = dp2px(35f)
                layoutParams2.bottomMargin = dp2px(70f)
            }else{
                layoutParams.bottomMargin = dp2px(5f)
                layoutParams2.bottomMargin = dp2px(40f)
            }
            ll_proved_time.layoutParams = layoutParams
            re_band_ad.layoutParams = layoutParams2
        }else{
            val layoutParams = re_band_ad.layoutParams as RelativeLayout.LayoutParams
            if (bottomCon == View.VISIBLE) {
                layoutParams.bottomMargin = dp2px(35f)
            }else{
                layoutParams.bottomMargin = dp2px(5f)
            }
            re_band_ad.layoutParams = layoutParams
        }
        // The remaining-time card for the second ad moves 40dp down to clear the top bar when it
        // is visible, or sits 5dp from the top otherwise.
        if (tv_video_ad2_time_remaining.visibility == View.VISIBLE){
            val layoutParams = cv_video_ad2_time_remaining.layoutParams  as RelativeLayout.LayoutParams
            if (topCon==View.VISIBLE){
                layoutParams.topMargin = dp2px(40f)
            }else{
                layoutParams.topMargin = dp2px(5f)
            }
            cv_video_ad2_time_remaining.layoutParams = layoutParams
        }
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout)
    }

    override fun dissmissControlView() {
        // Posting runs the margin reset after the superclass call and the current UI message
        // finish, so these hidden-controls margins are set last. Unlike setAllControlsVisiblity,
        // the band ad is moved here only when it is visible.
        post {
            if (ll_proved_time.visibility == View.VISIBLE){
                val layoutParams = ll_proved_time.layoutParams as RelativeLayout.LayoutParams
                val layoutParams2 = re_band_ad.layoutParams  as RelativeLayout.LayoutParams
                layoutParams.bottomMargin = dp2px(5f)
                ll_proved_time.layoutParams = layoutParams
                layoutParams2.bottomMargin = dp2px(40f)
                re_band_ad.layoutParams = layoutParams2
            }else if (re_band_ad.visibility == View.VISIBLE){
                val layoutParams = re_band_ad.layoutParams as RelativeLayout.LayoutParams
                layoutParams.bottomMargin = dp2px(5f)
                re_band_ad.layoutParams = layoutParams
            }
            if (tv_video_ad2_time_remaining.visibility == View.VISIBLE){
                val layoutParams = cv_video_ad2_time_remaining.layoutParams  as RelativeLayout.LayoutParams
                layoutParams.topMargin = dp2px(5f)
                cv_video_ad2_time_remaining.layoutParams = layoutParams
            }
        }
        super.dissmissControlView()
    }
    override fun gotoScreenFullscreen() {
        super.gotoScreenFullscreen()
        // The band ad is shown only if img_band_ad is already visible and tag_ad has items, and
        // its dismiss handler is bound again each time fullscreen is entered.
        if (img_band_ad.visibility == View.VISIBLE){
            if (activity!!.dataBean!!.data!!.tag_ad!!.isNotEmpty()){
                showFullScreenAd()
                re_band_ad.visibility=View.VISIBLE
                img_band_ad_dismiss.clickWithTrigger{
                    re_band_ad.visibility=View.GONE
                }
            }
        }
    }

    override fun gotoScreenNormal() {
        super.gotoScreenNormal()
    }

    override fun setScreenNormal() {
        super.setScreenNormal()
        // The speed button exists only in fullscreen.
        tv_speed.visibility=View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun setScreenFullscreen() {
        super.setScreenFullscreen()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The speed button is shown only on API 23 and above.
            tv_speed.visibility=View.VISIBLE
        }
        // The speed index is kept in jzDataSource.objects[0] so a choice made in one fullscreen
        // session is restored in the next; a missing array is created holding index 2, which is
        // 1x.
        if (jzDataSource.objects==null){
            jzDataSource.objects = Array<Any>(1){2}
            currentSpeedIndex=2
        }else{
            currentSpeedIndex= jzDataSource.objects[0] as Int
        }
        if (currentSpeedIndex ==2){
            // Index 2 shows a plain label instead of "1.0X".
            tv_speed.text="倍速"
        }else{
            tv_speed.text= "${getSpeedFromIndex(currentSpeedIndex)}X"
        }
        tv_speed.clickWithTrigger {
            // Each tap moves one step up the speed table and wraps from index 6 (2x) back to 0
            // (0.5x), then applies the speed and stores the index back into objects[0].
            if (currentSpeedIndex==6){
                currentSpeedIndex = 0
            }else{
                currentSpeedIndex++
            }
            mediaInterface.setSpeed(getSpeedFromIndex(currentSpeedIndex))
            tv_speed.text= "${getSpeedFromIndex(currentSpeedIndex)}X"
            jzDataSource.objects[0] = currentSpeedIndex
        }
    }
    /**
     * The default of 2 means normal speed; setScreenFullscreen sets it from the data source.
     */
    private var currentSpeedIndex=2
    private fun showFullScreenAd() {
        val random = Random()

        // Unlike showPauseAd there is no emptiness or is_reback check here, so callers must make
        // sure tag_ad is non-empty, as gotoScreenFullscreen does; nextInt(0) throws
        // IllegalArgumentException.
        val adIndex: Int = random.nextInt(activity!!.dataBean!!.data!!.tag_ad!!.size)
        img_band_ad.visibility = View.VISIBLE
        val layoutParams = img_band_ad.layoutParams
        if (screen == Jzvd.SCREEN_NORMAL) {
            layoutParams.width =  activity!!.dataBean!!.data!!.tag_ad!![adIndex].width!! * ConventionalUtils.getScreenWidth(activity) / 750
        } else if (screen == Jzvd.SCREEN_FULLSCREEN) {
            layoutParams.width = activity!!.dataBean!!.data!!.tag_ad!![adIndex].width!! * ConventionalUtils.getScreenHeight(activity) / 750
        }
        img_band_ad.layoutParams = layoutParams
        GlideLoader.getInstance().get(ConventionalUtils.pathPrefix( activity!!.dataBean!!.data!!.tag_ad!![adIndex].image), img_band_ad)
    }
    private fun getSpeedFromIndex(index:Int):Float {
        // Indices 0 to 6 map to 0.5x through 2x in 0.25 steps; any other index gives 0f.
        return when (index) {
            0 -> 0.5f
            1 -> 0.75f
            2 -> 1f
            3 -> 1.25f
            4 -> 1.5f
            5 -> 1.75f
            6 -> 2f
            else -> 0f
        }
    }
    fun setBufferLoading(state:Int){
        val video_buffer_loading = findViewById<ProgressBar>(R.id.video_buffer_loading)
        // state must be a View visibility constant such as View.VISIBLE or View.GONE.
        video_buffer_loading.visibility = state
    }
    private fun touchActionMove(x:Float,y:Float) {
        Log.i("JZVD", "onTouch surfaceContainer actionMove [" + this.hashCode() + "] ")
        val deltaX = x - mDownX
        var deltaY = y - mDownY
        val absDeltaX = Math.abs(deltaX)
        val absDeltaY = Math.abs(deltaY)
        if (screen == Jzvd.SCREEN_FULLSCREEN || screen == Jzvd.SCREEN_NORMAL) {
            // Touches that start beyond the screen width or inside the status bar area start no
            // gesture.
            if (mDownX > ConventionalUtils.getScreenWidth(context) || mDownY < ConventionalUtils.getStatusBarHeight(context)) {
                return
            }
            // A gesture mode is chosen only once per touch, after the finger moves more than 80
            // px. A horizontal move of 80 px or more means seek, even if the vertical move is
            // larger. Otherwise the left half of the screen controls brightness and the right half
            // controls volume.
            if (!mChangePosition && !mChangeVolume && !mChangeBrightness) {
                if (absDeltaX > 80 || absDeltaY > 80) {
                    cancelProgressTimer()
                    if (absDeltaX >= 80) {
                        // A seek gesture is not started in the error state.
                        if (state != Jzvd.STATE_ERROR) {
                            mChangePosition = true
                            mGestureDownPosition = currentPositionWhenPlaying.toLong()
                        }
                    } else {
                        if (mDownX < mScreenWidth * 0.5f) {//左侧改变亮度
                            mChangeBrightness = true
                            val lp = JZUtils.getWindow(context).attributes
                            // A negative window brightness means the window follows the system
                            // setting, so the system value (0 to 255) is read as the starting
                            // point. If that lookup fails, mGestureDownBrightness keeps whatever
                            // value it had before.
                            if (lp.screenBrightness < 0) {
                                try {
                                    mGestureDownBrightness = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS).toFloat()
                                    Log.i("JZVD", "current system brightness: $mGestureDownBrightness")
                                } catch (e: Settings.SettingNotFoundException) {
                                    e.printStackTrace()
                                }

                            } else {
                                mGestureDownBrightness = lp.screenBrightness * 255
                                Log.i("JZVD", "current activity brightness: $mGestureDownBrightness")
                            }
                        } else {//右侧改变声音
                            mChangeVolume = true
                            mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                        }
                    }
                }
            }
        }
        if (mChangePosition) {
            val totalTimeDuration = duration
            // Horizontal drag maps the full screen width to the full duration. For example, a
            // 60000 ms video, a 540 px drag on a 1080 px screen, and a start of 10000 ms gives a
            // seek to 40000 ms. The result is kept between 0 and the duration.
            mSeekTimePosition = (mGestureDownPosition + totalTimeDuration * deltaX / mScreenWidth).toInt().toLong()
            if (mSeekTimePosition > totalTimeDuration)
                mSeekTimePosition = totalTimeDuration
            if (mSeekTimePosition < 0)
                mSeekTimePosition = 0
            val seekTime = JZUtils.stringForTime(mSeekTimePosition)
            val totalTime = JZUtils.stringForTime(totalTimeDuration)

            showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, totalTimeDuration)
        }
        if (mChangeVolume) {
            // deltaY is negated so that dragging upward raises the volume. A drag of one third of
            // the screen height covers the full range; for example, max 15 and an upward drag of
            // 640 px on a 1920 px screen gives 15 * 640 * 3 / 1920 = 15 steps.
            deltaY = -deltaY
            val max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val deltaV = (max * deltaY * 3f / mScreenHeight).toInt()
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0)
            //dialog中显示百分比
            val volumePercent = (mGestureDownVolume * 100 / max + deltaY * 3f * 100 / mScreenHeight).toInt()
            showVolumeDialog(-deltaY, volumePercent)
        }

        if (mChangeBrightness) {
            deltaY = -deltaY
            // For example, starting at 128 and dragging up 160 px on a 1920 px screen gives 255 *
            // 160 * 3 / 1920 = 63, so the brightness becomes 191 / 255 ≈ 0.75. The result is kept
            // between 0.01 and 1.
            val deltaBrightness = (255f * deltaY * 3f / mScreenHeight).toInt()
            val lpa = JZUtils.getWindow(context).attributes;
            if ((mGestureDownBrightness + deltaBrightness) / 255f >= 1) {//这和声音有区别，必须自己过滤一下负值
                lpa.screenBrightness = 1f
            } else if ((mGestureDownBrightness + deltaBrightness) / 255f <= 0) {
                lpa.screenBrightness = 0.01f
            } else {
                lpa.screenBrightness = (mGestureDownBrightness + deltaBrightness) / 255f
            }
            JZUtils.getWindow(context).attributes = lpa

            val brightnessPercent = (mGestureDownBrightness * 100 / 255 + deltaY * 3f * 100 / mScreenHeight).toInt()
            showBrightnessDialog(brightnessPercent)
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only ACTION_MOVE on surface_container reaches the custom handler; every event, handled
        // or not, is then passed to super.onTouch, and a null view throws here.
        val id = v!!.id
        if (id == R.id.surface_container) {
            when (event!!.action) {
                MotionEvent.ACTION_MOVE->{
                    touchActionMove(event.x,event.y)
                }
            }
        }
        return super.onTouch(v, event)
    }
    //添加视频播放进度回调
    fun addProgressListener(videoProgress:VideoProgress){
        this.videoProgress=videoProgress
    }
    //添加视频播放完成回调
    fun addVideoCompletionListener(videoCompletion:VideoCompletion){
        this.videoCompletion=videoCompletion
    }
    //添加视频开始播放回调
    fun addVideoStatePlayingListener(videoStatePlaying:VideoStatePlaying){
        this.videoStatePlaying=videoStatePlaying
    }
    //视频播放进度
    interface VideoProgress{
        fun onProgress(progress: Int, position: Long, duration: Long)
    }
    //视频完成回调
    interface VideoCompletion{
        fun onVideoCompletion()
    }
    //视频播放回调
    interface VideoStatePlaying{
        fun onVideoStatePlaying()
    }
}
